/*
 * Forwards an SDK load error to the failure handler of the SDK it holds.
 */
package com.velsarix.android

class SdkLoadFailureHandler(private val sdk: PushSDK) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        sdk.handleSDKLoadFailureWithError(error)
    }
}
