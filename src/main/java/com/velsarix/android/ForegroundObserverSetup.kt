/*
 * Registers a PNForegroundLifecycleListener for the SDK on the process lifecycle, running the
 * registration on the main thread through PNHelpers.runOnMainThread.
 */
package com.velsarix.android

import androidx.lifecycle.ProcessLifecycleOwner

internal abstract class ForegroundObserverSetup {

    companion object {
        internal fun registerForegroundObserver(sdk: PushSDK) {
            PNHelpers.runOnMainThread {
                addForegroundObserver(sdk)
            }
        }

        private fun addForegroundObserver(sdk: PushSDK) {
            ProcessLifecycleOwner.get()
                .lifecycle
                .addObserver(PNForegroundLifecycleListener(sdk))
        }
    }
}
