/*
 * Function object that forwards a load failure to sdk.handleSDKLoadFailureWithError.
 */
package com.velsarix.android

internal class SdkLoadFailureHandler2(private val sdk: PushSDK) :
    Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        sdk.handleSDKLoadFailureWithError(
            t
        )
    }
}
