package com.velsarix.android

import com.velsarix.android.enums.PNSubscriberStatus

internal class PushNotificationsImpl : PushNotifications {
    /**
     * Returns null when the SDK is not initialized, true when a prompt is allowed, and false
     * otherwise.
     */
    override fun isEligibleToPrompt(): Boolean? {
        val sdk = PushSDK.getInstanceOrNull()
        // Blocked for subscribed, denied, dismissed or paused users, or while deletion is pending.
        if (sdk != null && sdk.isLoaded && sdk.isEnabled && !sdk.settings.isUserDeletionRequested &&
            !sdk.settings.isSubscribed && sdk.settings.subscriberStatus != PNSubscriberStatus.DENIED &&
            sdk.settings.subscriberStatus != PNSubscriberStatus.DISMISSED && sdk.settings.softUnsubscribeStatus != true
        ) return true
        return sdk?.let {
            false
        }
    }

    override fun showPermissionPrompt(completion: (Boolean, String?, String?) -> Unit) {
        PushSDK.executeWhenConfigured(action = showPermissionPromptAction(completion))
    }

    override fun isSubscribed(): Boolean? {
        return PushSDK.getInstanceOrNull()?.settings?.isSubscribed
    }

    override fun isPaused(): Boolean? {
        return PushSDK.getInstanceOrNull()?.settings?.softUnsubscribeStatus
    }

    override fun resume() {
        // Both resume and pause are deferred until the SDK is configured and apply only to
        // subscribed users.
        PushSDK.executeWhenConfigured(action = subscribedOnly(::doSoftResubscribe))
    }

    override fun pause() {
        PushSDK.executeWhenConfigured(action = subscribedOnly(::doSoftUnsubscribe))
    }
}
