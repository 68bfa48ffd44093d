/*
 * The tracking calls accept lists with null entries; the internal EcommProvider object forwards
 * every call to one EcommerceTracker, created when the object is first used.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem

/**
 * E-commerce cart and purchase tracking.
 */
interface EComm {
    fun trackPurchase()
    fun trackPurchase(items: List<PNECommItem?>)
    fun trackPurchase(items: List<PNECommItem?>, purchaseId: String)
    fun trackPurchase(items: List<PNECommItem?>, purchaseId: String?, priceValue: String)
    fun clearCart()
    fun addToCart(items: List<PNECommItem?>)
    fun updateCart(items: List<PNECommItem?>)
}

internal object EcommProvider : EComm by EcommerceTracker()
