/*
 * Forwards a loaded application config to the initial-load-completed handler of the SDK it holds.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

internal class ConfigLoadedHandler(private val sdk: PushSDK) : (PNApplicationConfig) -> Unit {
    override fun invoke(config: PNApplicationConfig) {
        sdk.handleSDKAppConfigInitialLoadCompleted(config)
    }
}
