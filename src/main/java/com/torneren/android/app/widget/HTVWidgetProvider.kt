/*
 * Keeps a home-screen app widget refreshed through WorkManager. System broadcasts enter through
 * the provider callbacks. An update schedules one immediate data job that needs a network, plus
 * periodic data and UI jobs, and then redraws the widgets. Removing the last widget cancels the
 * jobs. The companion holds the shared helpers, so other code can redraw widgets, check whether
 * any are placed, or read the widget data cached as JSON in shared preferences.
 */
package com.torneren.android.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.os.Bundle

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import java.util.concurrent.TimeUnit

import timber.log.Timber

class HTVWidgetProvider : AppWidgetProvider() {
    /**
     * Each override logs first and runs its work inside also, so the log line always comes before
     * the work.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) = Timber.tag(LOG_TAG).d("onUpdate broadcast received").also {
        scheduleJobs(context)
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) = Timber.tag(LOG_TAG).d("onAppWidgetOptionsChanged").also {
        // Only the resized widget is redrawn, and updateWidgets reads its new minimum width and
        // height back from the manager.
        updateWidgets(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    /**
     * The system sends onDisabled when the last instance of this provider is removed, so the
     * background jobs stop with it.
     */
    override fun onDisabled(context: Context) = Timber.tag(LOG_TAG).d("onDisabled").also {
        cancelJobs(context)
    }

    override fun onEnabled(context: Context?) = Timber.tag(LOG_TAG).d("onEnabled")

    companion object {
        private const val PERIODIC_UI_UPDATE_JOB_TAG = "widget_wlwt_periodic_ui_job"
        private const val PERIODIC_DATA_UPDATE_JOB_TAG = "widget_wlwt_periodic_data_job"
        private const val UPDATE_IMMEDIATELY_JOB_TAG = "widget_wlwt_update_now_job"

        // Both intervals are 15 minutes, which is also the shortest interval WorkManager accepts
        // for periodic work.
        private const val UPDATE_UI_WINDOW = 15L
        private const val UPDATE_DATA_WINDOW = 15L

        private val UPDATES_TIMEUNIT = TimeUnit.MINUTES

        // Any exception thrown while parsing the stored JSON is logged and becomes null, so
        // callers get null instead of a crash.
        fun getCachedWidgetData(): WidgetData? = SharedPrefsUtils.widgetData
            .let { json ->
                runCatching {
                    AppGson.CUSTOM.fromJson<WidgetData>(json, WidgetData::class.java)
                }.onFailure {
                    Timber.tag(LOG_TAG).e(it, "Error deserializing widget json")
                }.getOrNull()
            }

        // The ComponentName limits the result to instances of this provider. The manager defaults
        // to the instance for ctx.
        private fun getAppWidgetIds(
            ctx: Context,
            widgetManager: AppWidgetManager = AppWidgetManager.getInstance(ctx),
        ): IntArray = widgetManager.getAppWidgetIds(ComponentName(ctx, HTVWidgetProvider::class.java))

        @JvmStatic
        fun hasActiveWidgets(context: Context = Application.INSTANCE.context): Boolean = getAppWidgetIds(context).isNotEmpty()

        @JvmStatic
        fun updateWidgets(
            context: Context,
            appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context),
            appWidgetIds: IntArray = getAppWidgetIds(
                context,
                appWidgetManager,
            ),
        ) {
            Timber.tag(LOG_TAG).d("updating widgets UI")

            // With no placed widgets the jobs are cancelled and the loop below does nothing.
            if (appWidgetIds.isEmpty()) cancelJobs(context)

            // Each widget is sized from its own options. For example, options reporting a minimum
            // width of 110 and a minimum height of 40 produce RemoteViews built for 110 by 40.
            for (appWidgetId in appWidgetIds) {
                val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
                val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val minHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

                // A failure for one widget is logged and the loop moves on to the next id, so one
                // bad widget does not stop the others from updating.
                try {
                    appWidgetManager.updateAppWidget(
                        appWidgetId,
                        WidgetView.getRemoteViews(
                            ctx = context,
                            minWidth = minWidth,
                            minHeight = minHeight,
                        ),
                    )
                } catch (e: Exception) {
                    Timber.tag(LOG_TAG).e(e, "Failed to updated app widget with id $appWidgetId")
                }
            }
        }

        @JvmStatic
        fun scheduleJobs(context: Context) {
            // Only the two data jobs wait for a connected network. The UI job is built without
            // constraints.
            val networkConstraint = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val updateRightAwayRequest = OneTimeWorkRequestBuilder<UpdateWidgetDataWorker>()
                .setConstraints(networkConstraint)
                .build()

            val updateDataRequest = PeriodicWorkRequestBuilder<UpdateWidgetDataWorker>(
                UPDATE_DATA_WINDOW,
                UPDATES_TIMEUNIT,
            )
                .setConstraints(networkConstraint)
                .build()

            val updateUIRequest = PeriodicWorkRequestBuilder<UpdateWidgetUIWorker>(
                UPDATE_UI_WINDOW,
                UPDATES_TIMEUNIT,
            )
                .build()

            // REPLACE cancels any work already queued under the same name. Calling scheduleJobs
            // again therefore restarts both periodic timers and queues the immediate fetch anew
            // instead of piling up duplicates.
            with(WorkManager.getInstance(context)) {
                enqueueUniqueWork(
                    UPDATE_IMMEDIATELY_JOB_TAG,
                    ExistingWorkPolicy.REPLACE,
                    updateRightAwayRequest,
                )

                enqueueUniquePeriodicWork(
                    PERIODIC_DATA_UPDATE_JOB_TAG,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    updateDataRequest,
                )

                enqueueUniquePeriodicWork(
                    PERIODIC_UI_UPDATE_JOB_TAG,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    updateUIRequest,
                )
            }
        }

        @JvmStatic
        fun cancelJobs(context: Context) {
            Timber.tag(LOG_TAG).d("Cancelling Widget Jobs")
            // Work is cancelled by the unique names that scheduleJobs used when enqueuing it.
            with(WorkManager.getInstance(context)) {
                cancelUniqueWork(PERIODIC_UI_UPDATE_JOB_TAG)
                cancelUniqueWork(PERIODIC_DATA_UPDATE_JOB_TAG)
                cancelUniqueWork(PERIODIC_UI_UPDATE_JOB_TAG)
            }
        }
    }
}
