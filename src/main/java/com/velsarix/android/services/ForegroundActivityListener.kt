package com.velsarix.android.services

import android.app.Activity
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import com.velsarix.android.ActivityCallback
import com.velsarix.android.PushLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * The foreground checker will initiate continuous checks for permissions while the app is in the foreground, and will
 * switch to background processing once the app is out of view. When the app is out of view, the Work Manager
 * runs the intermittent permission check
 *
 * The general idea here is that we have a service that runs callbacks when our activities are made available to the
 * SDK, and then count how many activities are available.  Once every activity is finished, we can start our worker
 * We'll use these counts to start the foreground checker with the first activity available, and stop the checker
 * after the last activity is hidden
 */
internal class ForegroundActivityListener(private val poller: PNPermissionPoller): ActivityCallback {
    override fun onActivityAvailable(activity: Activity) {
        //Increment the count. If this is the first activity, then our app is now in the foreground
        if (poller.activityCount.getAndIncrement() == PNPermissionPoller.defaultValue) {
            PushLogger.logger.debug(
                "[f] Starting foreground checker, canceling background worker"
            )

            poller.scope.launch {
                poller.poll()
            }

            // Must match the unique work name enqueued below for the cancel to take effect.
            poller.workManager.value.cancelUniqueWork("velsarix_notification_permission_poll")
        }
    }

    override fun onActivityAttached(activity: Activity) {
        //Decrement the count. If this is the last activity, then the app is no longer in the foreground
        if (poller.activityCount.decrementAndGet() == PNPermissionPoller.defaultValue) {
            PushLogger.logger.debug(
                "[f] Starting background worker, stopping foreground checker"
            )

            //Set running to false. The foreground checker stops on its next loop
            poller.running.set(false)

            // 3,600,000 ms is one hour. The constraints are empty, so the work runs whatever the
            // network or charging state.
            val workRequest = PeriodicWorkRequestBuilder<PNPermissionPoller.NotificationPermissionWorker>(
                3_600_000L,
                TimeUnit.MILLISECONDS,
            ).setConstraints(Constraints.Builder().build()).build()

            poller.workManager.value.enqueueUniquePeriodicWork(
                "velsarix_notification_permission_poll",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest,
            )
        }
    }
}
