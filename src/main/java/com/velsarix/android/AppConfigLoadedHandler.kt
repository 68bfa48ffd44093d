/*
 * A function object that passes a loaded application config on to the SDK's initial-load
 * completion handler.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

internal class AppConfigLoadedHandler(private val sdk: PushSDK) : (PNApplicationConfig) -> Unit {
    override fun invoke(config: PNApplicationConfig) = sdk.handleSDKAppConfigInitialLoadCompleted(config)
}
