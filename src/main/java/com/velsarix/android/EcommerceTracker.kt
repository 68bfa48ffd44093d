package com.velsarix.android

import com.velsarix.android.enums.PNTrackedEventAction

/**
 * Public ecommerce entry points; each call runs only once the SDK is configured and enabled,
 * otherwise it is dropped.
 */
internal class EcommerceTracker() : EComm {

    /**
     * With no items, this records a plain purchase event rather than an itemized purchase.
     */
    override fun trackPurchase() {
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.track(PNTrackedEventAction.PURCHASE) }
    }

    /**
     * Purchase id and price are passed as null when the caller omits them.
     */
    override fun trackPurchase(items: List<Item?>) {
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.trackPurchase(items, null, null) }
    }

    override fun trackPurchase(items: List<Item?>, purchaseId: String) {
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.trackPurchase(items, purchaseId, null) }
    }

    /**
     * The purchase id may be null here, so a price can be recorded without an id.
     */
    override fun trackPurchase(items: List<Item?>, purchaseId: String?, priceValue: String) {
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.trackPurchase(items, purchaseId, priceValue) }
    }

    override fun clearCart() = PushSDK.executeWhenConfiguredIfEnabled(PushSDK::clearCart)

    override fun addToCart(items: List<Item?>) =
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.addToCart(items) }

    override fun updateCart(items: List<Item?>) =
        PushSDK.executeWhenConfiguredIfEnabled { sdk -> sdk.updateCart(items) }
}
