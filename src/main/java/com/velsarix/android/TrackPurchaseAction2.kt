/*
 * Once configured, requests app config with a purchase-tracking action, labelled trackPurchase().
 */
package com.velsarix.android

object TrackPurchaseAction2: (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        PushSDK.executeWhenConfigured(ApplicationConfigRequest(PurchaseTrackAction(sdk), "trackPurchase()"))
    }
}
