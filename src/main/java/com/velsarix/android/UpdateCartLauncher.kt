/*
 * Once the SDK is configured, requests app config with an action that updates the cart to these
 * items.
 */
package com.velsarix.android

import com.velsarix.android.models.PNECommItem

class UpdateCartLauncher(val items: List<PNECommItem>): (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        PushSDK.executeWhenConfigured(ApplicationConfigRequest(UpdateCartAction(sdk,items), "updateCart(items:)"))

    }
}
