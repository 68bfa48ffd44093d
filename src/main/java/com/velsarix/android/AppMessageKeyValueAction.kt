/*
 * Sends one key and value to the app message controller as a trigger condition, but only when the
 * supplied config enables app messages.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

class AppMessageKeyValueAction(private val key: String, private val value: String) : (PushSDK, PNApplicationConfig) -> Unit {
    override fun invoke(sdk: PushSDK, config: PNApplicationConfig) {
        if (!config.appMessagesEnabled) {
            PushLogger.logger.error("App Messages are not currently enabled for this application")
        } else {
            sdk.appMessageController?.onTriggerCondition(key, value)
        }
    }
}
