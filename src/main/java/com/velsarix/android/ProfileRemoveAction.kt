/*
 * Tracks a profile-remove event pairing one key with the list of values to drop.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

class ProfileRemoveAction(private val key: String, private val values: List<*>) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.PROFILE_REMOVE, hashMapOf(key to values))
    }
}
