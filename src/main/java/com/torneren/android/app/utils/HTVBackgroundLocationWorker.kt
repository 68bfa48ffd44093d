/*
 * Runs a periodic background job that finds the device location and pushes location-based updates
 * for severe weather alerts and user tracking. doWork stops early if the location disclaimer is
 * not accepted or no location is found. Otherwise it resolves a zip for the location, records it
 * as the current zip and starts every enabled update concurrently. The job succeeds only when all
 * of those updates report true, and it is retried otherwise. The companion object schedules the
 * job under one unique name, or cancels it.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.location.Location
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.GetLocationHelper
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class HTVBackgroundLocationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Each dependency is resolved lazily from Koin on first access, so no lookup happens until
     * doWork uses it.
     */
    private val getLocationHelper: GetLocationHelper by inject()
    private val severeWeatherStore: SevereWeatherStore by inject()
    private val locationDisclaimerManager: ILocationDisclaimerManager by inject()
    private val twcUtils: TwcAlertManager by inject()
    private val brazeFollowMeManager: BrazeFollowMeManager by inject()
    private val activeZipTracker: IActiveZipTracker by inject()

    override suspend fun doWork(): Result = coroutineScope {
        Timber.tag(LOG_TAG).d("Severe weather background: doWork()")

        // Returns failure rather than retry: running again would not help until the user accepts
        // the disclaimer.
        if (!locationDisclaimerManager.hasUserAcceptedDisclaimer) {
            Timber.tag(LOG_TAG).d("Severe weather background: user did not accept disclaimer")
            return@coroutineScope Result.failure()
        }

        val location = getLocationHelper.getLocation(true, 10 * 1000L)

        if (location == null) {
            Timber.tag(LOG_TAG).w(null as Throwable?, "Couldn't get a location!")
            // A missing location is treated as temporary, so WorkManager reschedules the work with
            // backoff.
            return@coroutineScope Result.retry()
        }
        val zip = twcUtils.getZipForLocation(location)

        // A null zip leaves the previously tracked zip unchanged.
        zip?.let { activeZipTracker.userCurrentLocationZip = it }

        // The Deferreds run as children of this coroutineScope, so if one throws, the others are
        // cancelled and doWork rethrows. Awaiting them in order still waits for all of them.
        val results = dispatchAllExecutionsInParallel(this, location, zip).map { it.await() }

        // A single false, for example from the storm registration, retries the whole run, so the
        // updates that succeeded run again too.
        if (results.contains(false)) {
            Result.retry()
        } else {
            Result.success()
        }
    }

    /**
     * Returns between one and five tasks. The geohash task is always added, and the others depend
     * on the zip and on the user's alert settings.
     */
    private fun dispatchAllExecutionsInParallel(scope: CoroutineScope, location: Location, zip: String?): List<Deferred<Boolean>> {
        val list = ArrayList<Deferred<Boolean>>()
        zip?.let {
            list.add(scope.async { brazeFollowMeManager.updateBrazeCurrentZip(it) })
        }
        if (severeWeatherStore.isFollowMeEnabled) {
            if (!zip.isNullOrBlank()) {
                list.add(scope.async { brazeFollowMeManager.executeFollowMeWeather(zip) })
            }
        }
        if (severeWeatherStore.isStormApproachingEnabled) {
            list.add(scope.async { twcUtils.updateStormAlertRegistrationIfNeeded(location) })
        }
        if (severeWeatherStore.isLightningNearbyEnabled) {
            list.add(scope.async { twcUtils.updateLightningAlertRegistrationIfNeeded(location) })
        }
        list.add(scope.async { brazeFollowMeManager.sendUserGeoHashToBraze(location) })
        return list
    }

    companion object {
        private const val LOGTAG = "HTVBackgroundLocationService"

        /**
         * Fifteen minutes is the shortest repeat interval that WorkManager allows for periodic
         * work.
         */
        private const val JOB_REPEAT_BASE_INTERVAL = 15L // minutes
        private val JOB_REPEAT_INTERVAL_TIMEUNIT = TimeUnit.MINUTES

        private const val PERIODIC_JOB_TAG = "${LOGTAG}_periodic"

        /**
         * Schedules the periodic [HTVBackgroundLocationWorker] job, which needs a connected
         * network, replacing any job already scheduled under the same name.
         */
        @JvmStatic
        fun scheduleJobs(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val periodicWorkRequest = PeriodicWorkRequest.Builder(
                HTVBackgroundLocationWorker::class.java,
                JOB_REPEAT_BASE_INTERVAL,
                JOB_REPEAT_INTERVAL_TIMEUNIT
            ).setConstraints(constraints).build()

            // Because the work is unique by name, repeated calls leave only one periodic job
            // scheduled.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC_JOB_TAG,
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        }

        /**
         * Cancels the periodic [HTVBackgroundLocationWorker] job.
         */
        @JvmStatic
        fun cancelJob(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_JOB_TAG)
        }
    }
}
