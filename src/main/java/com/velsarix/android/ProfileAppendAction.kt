/*
 * Tracks a profile-append event pairing one key with the list of values to add.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

class ProfileAppendAction(private val key: String, private val values: List<*>) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.PROFILE_APPEND, hashMapOf(key to values))
    }
}
