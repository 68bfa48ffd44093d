/*
 * Sends a badge intent to each broadcast receiver that resolves it, one package-pinned copy per
 * receiver. On any failure it reports the error, then retries once under the SDK's own action if
 * the standard badge action was used, or else logs the error message.
 */
package com.velsarix.android.badge.launchers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.badge.BadgeCountHandler

abstract class BadgeLauncher : BadgeCountHandler {
  companion object {
    @JvmStatic
    fun sendBadgeCountBroadcast(context: Context, intent: Intent) {
      val pkgMan = context.packageManager
      val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        pkgMan.queryBroadcastReceivers(
          intent, PackageManager.ResolveInfoFlags.of(0L)
        )
      } else pkgMan.queryBroadcastReceivers(intent, 0)

      runCatching {
        for (resInfo in info) {
          resInfo?.let {
            // Each receiver gets a copy, so setting its package never alters the intent reused by
            // later iterations or by the fallback.
            val broadcastIntent = Intent(intent)
            broadcastIntent.setPackage(it.activityInfo.packageName)
            context.sendBroadcast(broadcastIntent)
          }
        }
      }.onFailure { error ->
        PushSDK.getInstanceOrNull()?.eventManager?.trackError(error, null)
        // Fall back to the SDK's own badge action when the standard one fails
        if (intent.action == "android.intent.action.BADGE_COUNT_UPDATE") {
          // The rewritten action no longer matches the check above, so the recursion stops after
          // one retry.
          intent.action = "com.velsarix.android.BADGE_COUNT_UPDATE"
          sendBadgeCountBroadcast(context, intent)
        } else {
          error.message?.let { PushLogger.logger.error(it) }
        }
      }
    }
  }
}
