/*
 * Ignores the given config and records a purchase event with no extra data.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNECommConfig

class PurchaseTrackAction(val sdk: PushSDK): (PNECommConfig) -> Unit {
    override fun invoke(config: PNECommConfig) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.PURCHASE, null)
    }
}
