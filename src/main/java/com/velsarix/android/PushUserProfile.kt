/*
 * Implements UserProfile by turning writes into actions queued through PushSDK, and reads state
 * from the SDK's settings. Profile and page-view writes use executeWhenConfiguredIfEnabled, while
 * the external ID, the deletion request and its revert use executeWhenConfigured. Getters built on
 * getInstanceOrNull return null while no SDK instance exists.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus

class PushUserProfile: UserProfile {

    override fun set(key: String, value:Any) {
        PushSDK.executeWhenConfiguredIfEnabled(ProfileUpdateAction(key, value))
    }

    override fun append(key: String, values:List<Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled(ProfileAppendAction(key, values))
    }

    override fun remove(key: String, values:List<Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled(ProfileRemoveAction(key, values))
    }

    override fun set(data: HashMap<*, *>) {
        PushSDK.executeWhenConfiguredIfEnabled(ProfileTrackAction(data))
    }

    override fun trackActivity(name: String) {
        // Without tags, the page view carries null as its tag list.
        PushSDK.executeWhenConfiguredIfEnabled(TrackPageViewAction(name,null))
    }

    override fun trackActivity(name: String, tags: List<Any?>) {
        PushSDK.executeWhenConfiguredIfEnabled(TrackPageViewAction(name,tags))
    }

    override var externalId: String?
    get() = PushSDK.getInstanceOrNull()?.settings?.store?.getString(PNSettingsKey.EXTERNAL_ID.key)
    set(v) {
        PushSDK.executeWhenConfigured(ExternalIdProfileUpdate(v))
    }

    /**
     * Delegates to the push notifications helper rather than reading settings here.
     */
    override val isEligibleToPrompt: Boolean?
    get() {
        return PushSDK.PushNotifications.isEligibleToPrompt()
    }

    override val subscriberStatus: PNSubscriberStatus?
    get() = PushSDK.getInstanceOrNull()?.settings?.getSubscriberStatus()

    override val isSubscribed: Boolean?
    get(){
        return PushSDK.PushNotifications.isSubscribed()
    }

    override val anonymousId: String?
    get() = PushSDK.getInstanceOrNull()?.settings?.getAnonymousId()

    override val token: String?
    get() = PushSDK.getInstanceOrNull()?.settings?.getToken()

    override val isDeleted: Boolean?
    get() = PushSDK.getInstanceOrNull()?.settings?.isUserDeletionRequested()

    override fun requestUserDeletion() {
        PushSDK.executeWhenConfigured(UserDeletionRequestAction)
    }

    override fun revertUserDeletion() {
        // Reverting runs the startup action again rather than a dedicated undo action.
        PushSDK.executeWhenConfigured(SdkStartupAction)
    }
}
