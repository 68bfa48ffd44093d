/*
 * Forwards a loaded application config to the SDK's initial-load completion handler, as a callable
 * object.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

internal class AppConfigLoadedCallback(private val sdk: PushSDK) : (PNApplicationConfig) -> Unit {
    override fun invoke(appConfig: PNApplicationConfig) = sdk.handleSDKAppConfigInitialLoadCompleted(appConfig)
}
