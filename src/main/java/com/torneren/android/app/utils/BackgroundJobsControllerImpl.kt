/*
 * Forwards both calls to HTVBackgroundLocationWorker with the Context given at construction.
 */
package com.torneren.android.app.utils

import android.content.Context

class BackgroundJobsControllerImpl(private val context: Context) : BackgroundJobsController {

    override fun scheduleJobs() {
        HTVBackgroundLocationWorker.scheduleJobs(context)
    }

    override fun cancelJob() {
        HTVBackgroundLocationWorker.cancelJob(context)
    }
}
