/*
 * Lets callers schedule or cancel the job without holding a Context.
 */
package com.torneren.android.app.utils

/** Schedules or cancels the periodic background location job (severe weather alerts). */
interface BackgroundJobsController {
    fun scheduleJobs()
    fun cancelJob()
}
