/*
 * Builds and tracks a PURCHASE event from the held purchase details and the e-commerce config
 * passed in. A null id or price is left out rather than stored as null. Items are added only when
 * the list is non-empty, each as an id and quantity, under the key taken from the config's
 * itemType.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNECommConfig
import com.velsarix.android.models.PNECommItem

class TrackPurchaseAction(
    private val purchaseId: String?,
    private val priceValue: String?,
    private val items: List<PNECommItem>,
    private val sdk: PushSDK
) : (PNECommConfig) -> Unit {
    override fun invoke(config: PNECommConfig) {
        val eventData = HashMap<String, Any?>()

        purchaseId?.let {
            eventData["purchase_id"] = it
        }

        priceValue?.let {
            eventData["price_value"] = it
        }

        if (items.isNotEmpty()) {
            eventData[config.itemType.trackableKey] = items.map {
                hashMapOf(
                    "id" to it.id,
                    "quantity" to it.quantity
                )
            }
        }

        sdk.eventManager.trackEvent(PNTrackedEventAction.PURCHASE, eventData)
    }
}
