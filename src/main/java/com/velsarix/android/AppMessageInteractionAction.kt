/*
 * Hands one app message interaction to the SDK's app message controller once a config is supplied,
 * logging an error when app messages are disabled.
 */
package com.velsarix.android

import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNApplicationConfig

internal class AppMessageInteractionAction(
    private val interaction: PNAppMessageInteraction
) : (PushSDK, PNApplicationConfig) -> Unit {
    override fun invoke(sdk: PushSDK, config: PNApplicationConfig) {
        if (!config.appMessagesEnabled) {
            PushLogger.logger.error("App Messages are not currently enabled for this application")
        } else {
            // With no controller, nothing happens.
            sdk.appMessageController?.handleInteraction(interaction)
        }
    }
}
