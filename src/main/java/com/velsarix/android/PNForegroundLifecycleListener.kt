/*
 * Observes a lifecycle owner and clears the app badge to zero on each start, unless the SDK's app
 * configuration disables badge clearing.
 */
package com.velsarix.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.velsarix.android.badge.PNBadge

internal class PNForegroundLifecycleListener(private val sdk: PushSDK) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The badge is cleared only when a config exists and its flag is explicitly false; a null
        // config or null flag skips clearing.
        if (sdk.settings.getAppConfig()?.disableBadgeClearing == false) {
            PushLogger.logger.verbose("[PNForegroundLifecycleListener] Clearing app badge")
            PNBadge.setBadge(sdk.applicationContext, 0)
        }
    }
}
