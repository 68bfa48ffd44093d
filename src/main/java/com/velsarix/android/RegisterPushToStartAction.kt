/*
 * Registers a live activity handler for push-to-start only when the user is subscribed; otherwise
 * it logs a warning and leaves the controller unchanged.
 */
package com.velsarix.android

import com.velsarix.android.models.PNLiveActivityHandler

internal class RegisterPushToStartAction(private val handler: PNLiveActivityHandler) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (sdk.settings.isSubscribed()) {
            val controller = sdk.liveActivityController
            val name = handler.name
            // The handler is set before registering, so the controller already holds it when
            // push-to-start is registered under its name.
            controller.setActivityHandler(handler)
            controller.registerForPushToStart(name)
        } else {
            PushLogger.logger.warn("[${LogTags.tag}] Unable to register push to start for Live Activity. User is not subscribed to notifications.")
        }
    }
}
