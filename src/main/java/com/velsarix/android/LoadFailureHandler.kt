/*
 * Passes a load failure error on to the SDK's failure handler.
 */
package com.velsarix.android

internal class LoadFailureHandler(private val sdk: PushSDK) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = sdk.handleSDKLoadFailureWithError(error)
}
