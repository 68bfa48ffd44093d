package com.velsarix.android.services

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.velsarix.android.ActivityLifecycleTracker
import com.velsarix.android.PushSDK
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class PNPermissionPoller(context: Context) {

    companion object {
        const val defaultValue = 0
    }

    internal val running = AtomicBoolean(false)
    internal val activityCount = AtomicInteger(0)
    /**
     * Lazy, so WorkManager is looked up only when first needed.
     */
    internal val workManager: Lazy<WorkManager> = lazy { WorkManager.getInstance(context) }
    /**
     * IO scope with its own Job; the poll loop runs here, not on the caller's thread.
     */
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    init {
        registerListener()
    }

    class NotificationPermissionWorker(context: Context, parameters: WorkerParameters) :
        CoroutineWorker(context, parameters) {

        override suspend fun doWork(): Result {
            val sdk = PushSDK.getInstanceOrNull()

            if (sdk != null) {
                NotificationPermissionSync.syncPermissionState(sdk)
            }

            return Result.success()
        }
    }

    /**
     * Registers under a fixed key, so a second poller replaces the first one's listener.
     */
    private fun registerListener() {
        //When this class starts up, we need to make sure that we're being alerted when our app goes into the background, and when it comes out of the background
        val listener = ForegroundActivityListener(this)
        ActivityLifecycleTracker.listeners["PNPermissionPoller"] = listener

        // If an activity is already available, the foreground checker starts the first check of permissions
        val activity = PushSDK.pnPushSDKPlatformCallback?.platformActivity() ?: ActivityLifecycleTracker.instance?.let { it.currentActivity ?: PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity() }

        if (activity != null) {
            listener.onActivityAvailable(activity)
        }
    }

    // The permission poller
    suspend fun poll() {
        // The result is ignored, so a second concurrent poll call also loops until running is
        // cleared.
        running.compareAndSet(false, true)

        //The running state stops the loop once the app leaves the foreground
        while (running.get()) {
            val sdk = PushSDK.getInstanceOrNull()

            if (sdk != null) {
                NotificationPermissionSync.syncPermissionState(sdk)
            }

            //delay for 1 second between checks
            delay(1_000)
        }
    }
}
