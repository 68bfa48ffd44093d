/*
 * Sends an UPDATE_CART event built from whichever config the action is invoked with, so the key is
 * only chosen at call time.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommConfig
import com.velsarix.android.models.PNECommItem
import com.velsarix.android.enums.PNTrackedEventAction

/**
 * The cart payload is keyed by the config's itemType trackableKey and keeps only each item's id
 * and quantity. An empty list sends an empty array.
 */
class UpdateCartAction(val sdk: PushSDK, val items: List<PNECommItem>): (PNECommConfig) -> Unit  {
    override fun invoke(config: PNECommConfig) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.UPDATE_CART, hashMapOf(
            config.itemType.trackableKey to items.map { i -> hashMapOf("id" to i.id, "quantity" to i.quantity)}))
    }
}
