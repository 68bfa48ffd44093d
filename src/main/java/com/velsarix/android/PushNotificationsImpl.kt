/*
 * Implements PushNotifications by reading state from the PushSDK singleton, with prompt, pause and
 * resume deferred through executeWhenConfigured; the getters return null when no SDK instance
 * exists.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSubscriberStatus

internal class PushNotificationsImpl : PushNotifications {
    /**
     * Returns true only when the SDK is loaded and enabled, no deletion is pending, the user is
     * neither subscribed nor paused, and the status is neither DENIED nor DISMISSED. Otherwise it
     * returns false, or null without an instance.
     */
    override fun isEligibleToPrompt(): Boolean? {
        val sdk = PushSDK.getInstanceOrNull()
        if (sdk != null && sdk.isLoaded && sdk.isEnabled && !sdk.settings.isUserDeletionRequested() &&
            !sdk.settings.isSubscribed() && sdk.settings.getSubscriberStatus() != PNSubscriberStatus.DENIED &&
            sdk.settings.getSubscriberStatus() != PNSubscriberStatus.DISMISSED && sdk.settings.softUnsubscribeStatus != true
        ) return true
        return sdk?.let {
            false
        }
    }

    override fun showPermissionPrompt(completion: (Boolean, String?, String?) -> Unit) {
        PushSDK.executeWhenConfigured(RequestPermissionAction { accepted, response, error -> completion(accepted == true, response.name, error?.toString()) })
    }

    override fun isSubscribed(): Boolean? {
        return PushSDK.getInstanceOrNull()?.settings?.isSubscribed()
    }

    override fun isPaused(): Boolean? {
        return PushSDK.getInstanceOrNull()?.settings?.softUnsubscribeStatus
    }

    override fun resume() {
        PushSDK.executeWhenConfigured(SubscribedOnlyAction(SoftResubscribeAction))
    }

    override fun pause() {
        PushSDK.executeWhenConfigured(SubscribedOnlyAction(SoftUnsubscribeAction))
    }
}
