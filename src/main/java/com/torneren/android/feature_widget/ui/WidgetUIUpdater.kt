/*
 * Pushes freshly built RemoteViews to this app's home-screen widgets. Widget ids are looked up
 * through AppWidgetManager for HTVAppWidgetProvider, and each widget's minimum size is read from
 * its options. WidgetRemoteViewFactory then builds views for that size, and the result is sent
 * back to the manager.
 */
package com.torneren.android.feature_widget.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.feature_widget.HTVAppWidgetProvider
import timber.log.Timber

class WidgetUIUpdater(
        private val context: Context,
        private val appWidgetManager: AppWidgetManager,
        private val widgetRemoteViewFactory: WidgetRemoteViewFactory)
{
    /**
     * Returns an empty array when no widget of this provider is placed, which is what
     * hasActiveWidgets relies on.
     */
    private fun getAppWidgetIds(ctx: Context): IntArray {

        val appWidgetProvider = ComponentName(ctx, HTVAppWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetProvider)

        Timber.tag(this.LOG_TAG).d("Found ${appWidgetIds.size} widget(s)")

        return appWidgetIds

    }

    fun hasActiveWidgets(context: Context): Boolean = getAppWidgetIds(context).isNotEmpty()

    fun execute (widgetId: Int): Either<Throwable, Unit> {

        Timber.tag(this.LOG_TAG).d("Updating app widget with id $widgetId")

        // Sizes come from the widget's option bundle; a missing key reads as 0.
        val options = appWidgetManager.getAppWidgetOptions(widgetId)
        val widgetWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val widgetHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

        try {

            val rv = widgetRemoteViewFactory.getRemoteViews(context, widgetWidth, widgetHeight)

            appWidgetManager.updateAppWidget(widgetId, rv)

            return Either.Right(Unit)

        } catch (e: Exception) {

            Timber.tag(this.LOG_TAG).w(e, "Failed to updated app widget with id $widgetId")

            return Either.Left(e)

        }
    }

    /**
     * With no argument, ids are looked up anew on each call. Each returned Either is dropped, and
     * failures caught inside execute(Int) do not stop the loop.
     */
    fun execute(widgetIds: IntArray = getAppWidgetIds(context)) = widgetIds.forEach { execute(it) }

}
