/*
 * Optional client hooks for in-app messages. Every method has a default body, so an implementer
 * overrides only the ones it needs. The interaction hook's default of false reports that the
 * client did not handle the interaction.
 */
package com.velsarix.android.callbacks

import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction

/**
 * Client hooks for in-app messages.
 */
interface PNAppMessageLifecycleCallbacks {
    fun onPushSDKWillPresentAppMessage(appMessage: PNAppMessage) {}

    /**
     * A message from the app message's page could not be decoded.
     */
    fun onPushSDKDidFailToProcessMessage(message: String, appMessage: PNAppMessage) {}

    /**
     * Returns `true` when the client handled the interaction itself.
     */
    fun onPushSDKDidReceiveAppMessageInteraction(interaction: PNAppMessageInteraction, appMessage: PNAppMessage): Boolean = false
}
