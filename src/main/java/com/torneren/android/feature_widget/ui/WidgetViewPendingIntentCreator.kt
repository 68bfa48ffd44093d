/*
 * Builds the PendingIntents that widget views attach to taps: the main screen, the weather screen,
 * or one article by its coid.
 */
package com.torneren.android.feature_widget.ui

import android.app.PendingIntent
import android.content.Context

/**
 * The screens a widget tap opens.
 */
interface WidgetViewPendingIntentCreator {
    fun getMainActivityPendingIntent(context: Context): PendingIntent
    fun getWeatherPendingIntent(context: Context): PendingIntent
    fun getArticleDetailPendingIntent(context: Context, coid: Int): PendingIntent
}
