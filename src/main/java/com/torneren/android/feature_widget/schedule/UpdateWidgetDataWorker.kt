/*
 * WorkManager job that refreshes the widget data in the background. It runs WidgetDataUpdater,
 * which fetches the data from the remote source and, on success, caches it locally.
 */
package com.torneren.android.feature_widget.schedule

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.error
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_widget.domain.WidgetDataUpdater

import kotlinx.coroutines.coroutineScope

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class UpdateWidgetDataWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params), KoinComponent {

    private val widgetDataUpdater: WidgetDataUpdater by inject()

    override suspend fun doWork(): Result = coroutineScope {
        Timber.tag(this@UpdateWidgetDataWorker.LOG_TAG).d("doWork()")

        when (val result = widgetDataUpdater.execute()) {
            is Either.Right -> {
                Timber.tag(LOG_TAG).i("success loading widget data")
                Result.success()
            }

            is Either.Left -> {
                val error = result.error
                Timber.tag(LOG_TAG).e(error, "error loading widget data")
                // A failed fetch is not final: retry asks WorkManager to run this work again later
                // under its backoff policy, so only a successful fetch ends the attempts.
                Result.retry()
            }
        }
    }
}
