/*
 * Binds a fixed SDK instance to a two-argument action, so it can be passed where only a config
 * callback fits.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

class SdkConfigCallback(
    private val sdk: PushSDK,
    private val action: (PushSDK, PNApplicationConfig) -> Unit
) : (PNApplicationConfig) -> Unit {
    override fun invoke(config: PNApplicationConfig) {
        action(sdk, config)
    }
}
