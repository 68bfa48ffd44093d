/*
 * A WorkManager worker that hands the widget redraw to the injected WidgetUIUpdater.
 */
package com.torneren.android.feature_widget.schedule

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elnefen.android.hub.LOG_TAG
import com.torneren.android.feature_widget.ui.WidgetUIUpdater
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Redraws every placed widget from the cached widget data.
 */
class UpdateWidgetUIWorker(context: Context, params: WorkerParameters) :
    Worker(context, params), KoinComponent {

    /**
     * Resolved lazily from Koin, since WorkManager constructs the worker and passes only a context
     * and parameters.
     */
    private val widgetUIUpdater: WidgetUIUpdater by inject()

    override fun doWork(): Result {
        Timber.tag(LOG_TAG).d("doWork()")
        widgetUIUpdater.execute()
        // Reported as success whenever execute returns normally; no retry is ever requested.
        return Result.success()
    }
}
