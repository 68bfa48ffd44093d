/*
 * Wraps an SDK action so it runs only while the SDK is enabled.
 */
package com.velsarix.android

class EnabledSdkAction(private val action: (PushSDK) -> Unit) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (sdk.isEnabled) {
            action(sdk)
        }
    }
}
