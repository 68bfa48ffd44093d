/*
 * Sends an add-to-cart event whose payload maps the config item type's trackable key to a list of
 * id and quantity maps, one per item.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNECommConfig
import com.velsarix.android.models.PNECommItem

class AddToCartAction(val sdk: PushSDK, val items: List<PNECommItem>): (PNECommConfig) -> Unit {
    override fun invoke(config: PNECommConfig) {
        sdk.eventManager.trackEvent(PNTrackedEventAction.ADD_TO_CART, hashMapOf(
            config.itemType.trackableKey to items.map { i -> hashMapOf("id" to i.id, "quantity" to i.quantity)}))
    }
}
