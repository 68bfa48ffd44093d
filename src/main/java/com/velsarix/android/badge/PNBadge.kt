/*
 * Sets the app icon's badge count through a handler that is resolved once, on first use, and
 * cached. Calls are serialized on the object, so lookup and sending never interleave. Any
 * exception is caught into the returned Result, reported to the SDK's error tracking when an
 * instance exists, and logged.
 */
package com.velsarix.android.badge

import android.content.Context
import android.content.Intent
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.badge.launchers.BadgeLauncher

object PNBadge {
    private var launcher: BadgeCountHandler? = null

    @JvmStatic
    fun setBadge(
        context: Context,
        count: Int,
    ): Result<Unit?> =
        synchronized(this) {
            runCatching {
                // A null lookup result is not cached, so later calls try the lookup again.
                if (launcher == null) {
                    launcher = LauncherResolver.findLauncher(context)
                }

                // When no handler is available, nothing is sent and the call still returns
                // success.
                launcher?.let {
                    val intent =
                        Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                            putExtra("badge_count", count)
                        }
                    PushLogger.logger.debug("========== SENDING INTENT ==========")
                    BadgeLauncher.sendBadgeCountBroadcast(context, intent)
                }
            }.onFailure { e ->
                PushSDK.getInstanceOrNull()?.eventManager?.trackError(e)
                e.message?.let { PushLogger.logger.error(it) }
            }
        }
}
