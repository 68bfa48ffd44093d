/*
 * Sends each map entry to the app message controller as a trigger condition, or logs an error when
 * app messages are disabled.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

internal class AppMessageMapAction(private val messages: HashMap<String, String>) : (PushSDK, PNApplicationConfig) -> Unit {
    override fun invoke(sdk: PushSDK, config: PNApplicationConfig) {
        if (!config.appMessagesEnabled) {
            PushLogger.logger.error("App Messages are not currently enabled for this application")
        } else {
            // HashMap order is undefined, so triggers arrive in no set order.
            for ((key, value) in messages) {
                sdk.appMessageController?.onTriggerCondition(key, value)
            }
        }
    }
}
