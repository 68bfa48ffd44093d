/*
 * Stores the app message manager on the SDK once it is created and then marks the SDK loaded with
 * the given application config.
 */
package com.velsarix.android

import com.velsarix.android.appmessages.AppMessageManager
import com.velsarix.android.models.PNApplicationConfig

/**
 * Set app message controller when instance is created
 */
internal class ControllerReadyHandler(private val sdk: PushSDK, private val config: PNApplicationConfig) : (AppMessageManager) -> Unit {
    override fun invoke(manager: AppMessageManager) {
        // The controller is set before the SDK is marked loaded.
        sdk.appMessageController = manager
        sdk.setIsLoaded(config)
    }

}
