/*
 * Connects the home-screen widget's system broadcasts to the injected scheduler and UI updater.
 * Adding the first widget instance schedules the background jobs, and removing the last one
 * cancels them. Update and options-change broadcasts redraw only the widget ids they carry,
 * through WidgetUIUpdater.
 */
package com.torneren.android.feature_widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_widget.schedule.WidgetScheduler
import com.torneren.android.feature_widget.ui.WidgetUIUpdater

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class HTVAppWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, so Koin must be started before any broadcast
     * reaches this provider.
     */
    private val widgetScheduler by inject<WidgetScheduler>()
    private val widgetUIUpdater by inject<WidgetUIUpdater>()

    /**
     * Called when the widget is created for the first time.
     */
    override fun onEnabled(context: Context?) {
        Timber.tag(LOG_TAG).d("onEnabled")
        // Scheduling needs a context, so a null one leaves the jobs unscheduled.
        if (context == null) {
            return
        }
        widgetScheduler.scheduleJobs(context)
    }

    override fun onDisabled(context: Context?) {
        Timber.tag(LOG_TAG).d("onDisabled")
        if (context == null) {
            return
        }
        widgetScheduler.cancelJobs(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Timber.tag(LOG_TAG).d("onUpdate broadcast received")
        widgetUIUpdater.execute(appWidgetIds)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        Timber.tag(LOG_TAG).d("onAppWidgetOptionsChanged")
        // The options change for one widget at a time, for example after a resize, so only that id
        // is redrawn.
        widgetUIUpdater.execute(appWidgetId)
    }
}
