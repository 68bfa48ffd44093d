/*
 * Given the SDK, it wraps a TrackPurchaseAction carrying the items, id and price in an
 * ApplicationConfigRequest labelled with the trackPurchase signature. It then passes that request
 * to PushSDK.executeWhenConfigured.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem

class PurchaseTrackingTrigger(
    private val items: List<PNECommItem>,
    private val purchaseId: String?,
    private val priceValue: String?
) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        PushSDK.executeWhenConfigured(
            ApplicationConfigRequest(
                TrackPurchaseAction(
                    purchaseId = purchaseId,
                    priceValue = priceValue,
                    items = items,
                    sdk = sdk
                ),
                "trackPurchase(items:purchaseId:priceValue:)"
            )
        )
    }
}
