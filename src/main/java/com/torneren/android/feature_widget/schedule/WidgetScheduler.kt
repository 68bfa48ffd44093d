/*
 * Schedules background refreshes for one station's widget with WorkManager: an immediate data
 * fetch, a data fetch every 15 minutes and a UI refresh every 15 minutes. Each request is
 * registered under a unique work name built from the station, so calling scheduleJobs again
 * replaces the existing jobs instead of adding copies, and cancelJobs removes them by the same
 * names.
 */
package com.torneren.android.feature_widget.schedule

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.elnefen.android.hub.LOG_TAG
import java.util.concurrent.TimeUnit

/**
 * Unit for both periodic intervals; with the value 15 below this gives 15 minutes, which is the
 * shortest period WorkManager allows for periodic work.
 */
private val WIDGET_UPDATES_TIMEUNIT = TimeUnit.MINUTES

class WidgetScheduler(
    private val station: String,
    private val workManagerProvider: (Context) -> WorkManager = { WorkManager.getInstance(it) }
) {

    // These strings are used as unique work names, not tags; because they include the station,
    // each station's widget is scheduled and cancelled on its own, and scheduleJobs and cancelJobs
    // must use the same three names.
    private val updateImmediatellyJobTag = "widget_${station}_update_now_job"
    private val periodicDataUpdateJobTag = "widget_${station}_periodic_data_job"
    private val periodicUiUpdateJobTag = "widget_${station}_periodic_ui_job"

    fun scheduleJobs(context: Context) {
        // Only the two data-fetching requests get this network requirement; the UI refresh below
        // runs without it.
        val workConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val updateNow = OneTimeWorkRequest.Builder(UpdateWidgetDataWorker::class.java)
            .setConstraints(workConstraints)
            .build()

        val periodicDataUpdate = PeriodicWorkRequest.Builder(
            UpdateWidgetDataWorker::class.java,
            15L, WIDGET_UPDATES_TIMEUNIT
        ).setConstraints(workConstraints)
            .build()

        val periodicUiUpdate = PeriodicWorkRequest.Builder(
            UpdateWidgetUIWorker::class.java,
            15L, WIDGET_UPDATES_TIMEUNIT
        ).build()

        val workManager = workManagerProvider(context)

        // REPLACE cancels any pending or running immediate update with this name before enqueuing
        // the new one.
        workManager.enqueueUniqueWork(
            updateImmediatellyJobTag,
            ExistingWorkPolicy.REPLACE,
            updateNow
        )

        // REPLACE also restarts the periodic schedule, so each call to scheduleJobs resets when
        // the next run is due.
        workManager.enqueueUniquePeriodicWork(
            periodicDataUpdateJobTag,
            ExistingPeriodicWorkPolicy.REPLACE,
            periodicDataUpdate
        )

        workManager.enqueueUniquePeriodicWork(
            periodicUiUpdateJobTag,
            ExistingPeriodicWorkPolicy.REPLACE,
            periodicUiUpdate
        )
    }

    fun cancelJobs(context: Context) {
        println("$LOG_TAG D: Cancelling Widget Jobs")
        workManagerProvider(context).apply {
            cancelUniqueWork(updateImmediatellyJobTag)
            cancelUniqueWork(periodicUiUpdateJobTag)
            cancelUniqueWork(periodicDataUpdateJobTag)
        }
    }
}
