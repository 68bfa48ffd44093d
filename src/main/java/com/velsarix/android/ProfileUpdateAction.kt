/*
 * Tracks a PROFILE event that carries a single key and value, against the SDK it is invoked with.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

class ProfileUpdateAction(private val key: String, private val value: Any) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.PROFILE, hashMapOf(key to value))
    }
}
