/*
 * Implements the EComm purchase and cart calls by wrapping each request in an action that PushSDK
 * runs only once it is configured and enabled. Item lists have their null entries dropped before
 * they are passed on, so an all-null list becomes empty.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem

internal class EcommerceTracker() : EComm {

    override fun trackPurchase() {
        PushSDK.executeWhenConfiguredIfEnabled (TrackPurchaseAction2)
    }

    override fun trackPurchase(items: List<PNECommItem?>) {
        // The shorter overloads pass null for whichever of purchase id and price value they do not
        // take.
        PushSDK.executeWhenConfiguredIfEnabled (PurchaseTrackingTrigger(items.filterNotNull(), null, null))
    }

    override fun trackPurchase(items: List<PNECommItem?>, purchaseId: String) {
        PushSDK.executeWhenConfiguredIfEnabled (PurchaseTrackingTrigger(items.filterNotNull(), purchaseId, null))
    }

    override fun trackPurchase(items: List<PNECommItem?>, purchaseId: String?, priceValue: String) {
        PushSDK.executeWhenConfiguredIfEnabled (PurchaseTrackingTrigger(items.filterNotNull(), purchaseId, priceValue))
    }

    override fun clearCart() = PushSDK.executeWhenConfiguredIfEnabled(ClearCartAction)

    /**
     * This nests a second executeWhenConfigured call with an ApplicationConfigRequest, which is
     * given the SDK instance received here and a label naming this method.
     */
    override fun addToCart(items: List<PNECommItem?>) =
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> PushSDK.executeWhenConfigured(ApplicationConfigRequest(AddToCartAction(sdk, items.filterNotNull()), "addToCart(items:)")) }

    override fun updateCart(items: List<PNECommItem?>) =
        PushSDK.executeWhenConfiguredIfEnabled (UpdateCartLauncher(items.filterNotNull()))
}
