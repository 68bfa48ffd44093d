/*
 * Given the SDK, loads its application config; success goes to SdkConfigCallback with
 * onConfigLoaded, and failure goes to ConfigErrorLogger.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

class ConfigFetchTrigger(private val onConfigLoaded: (PushSDK, PNApplicationConfig) -> Unit) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.applicationConfigProvider.load(
            SdkConfigCallback(sdk, onConfigLoaded),
            ConfigErrorLogger
        )
    }
}
