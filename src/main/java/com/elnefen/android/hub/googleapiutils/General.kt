/*
 * Helpers around Google Play services: a check that the services are available, an ad-tracking
 * query logged through Timber, and a bounded wait on a Task that returns its outcome as a
 * TaskResult instead of throwing.
 */
package com.elnefen.android.hub.googleapiutils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import java.util.concurrent.TimeUnit
import timber.log.Timber

fun Context.hasGooglePlayServices(): Boolean {
    val api = GoogleApiAvailability.getInstance()
    val result = api.isGooglePlayServicesAvailable(this)
    return result == ConnectionResult.SUCCESS
}

/**
 * Any exception from getAdvertisingIdInfo is reported as limited tracking, so failure errs toward
 * not tracking.
 */
suspend fun Context.isLimitAdTrackingEnabled(): Boolean {
    return try {
        // The tag is set again before each log call because Timber applies it only to the next
        // call.
        Timber.tag(LOG_TAG)
        Timber.d("checking isLimitAdTrackingEnabled")
        val result = AdvertisingIdClient.getAdvertisingIdInfo(this)
        Timber.tag(LOG_TAG)
        Timber.d("got isLimitAdTrackingEnabled: ${result.isLimitAdTrackingEnabled}")
        result.isLimitAdTrackingEnabled
    }
    catch (e: Exception) {
        Timber.tag(LOG_TAG)
        Timber.d("exception on isLimitAdTrackingEnabled: default to true")
        true
    }
}

/**
 * Tasks.await blocks the calling thread for at most timeoutMs in timeUnit, five seconds by
 * default. A timeout, failed task or interruption is caught and returned as Failure.
 */
suspend fun <T> Task<T>.getTaskResult(timeoutMs: Long = 5000L, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): TaskResult<T> {
    return try {
        TaskResult.Success(Tasks.await(this, timeoutMs,timeUnit))
    } catch (e: Throwable) {
        e.printStackTrace()
        TaskResult.Failure(e)
    }
}
