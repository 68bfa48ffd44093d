/*
 * Tracks one PROFILE event with the String-keyed entries only: {"age": 30, 7: "x"} sends just age.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

/**
 * Sends several profile attributes at once; keys that are not strings are dropped.
 */
class ProfileTrackAction(private val data: HashMap<*, *>) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.PROFILE, data.filterKeys { it is String }.mapKeys { it.key as String })
    }
}
