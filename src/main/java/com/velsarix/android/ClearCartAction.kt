/*
 * Clears the cart by queuing a cart update with an empty item list.
 */
package com.velsarix.android

object ClearCartAction: (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        PushSDK.executeWhenConfigured(ApplicationConfigRequest(UpdateCartAction(sdk, emptyList()), "clearCart()"))
    }
}
