/*
 * Resolves the device location on the background dispatcher, optionally trying a fresh fix before
 * falling back to the last known one. getLocation builds a fused location client from the
 * application context and passes it to getFreshLocation with the caller's timeout. When that
 * yields null, or no fresh fix is asked for, it calls getLastKnownLocation. Both helpers only log
 * the result of an imported extension call.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.android.hub.googleapiutils.getFreshLocationWithTimeout
import com.elnefen.android.hub.googleapiutils.getLastKnownLocationOrNull
import com.elnefen.android.hub.CoroutineDispatcherProvider
import kotlinx.coroutines.withContext
import timber.log.Timber

class GetLocationHelper(
    private val dispatchers: CoroutineDispatcherProvider,
    private val appContext: Context
) {

    /**
     * Returns null only when every attempted lookup yields null; maxTimeToWait bounds only the
     * fresh lookup.
     */
    suspend fun getLocation(needFreshLocation: Boolean, maxTimeToWait: Long = 5000): Location? {
        return withContext(dispatchers.bg) {
            val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(appContext)

            if (needFreshLocation) {
                Timber.tag(this@GetLocationHelper.LOG_TAG).d("Attempting to fetch fresh location...")
                val freshLocation = getFreshLocation(fusedLocationProvider, maxTimeToWait)
                if (freshLocation != null) {
                    // Returns from the withContext block, so the fresh location becomes its value
                    // and the fallback is skipped.
                    return@withContext freshLocation
                }
            }
            Timber.tag(this@GetLocationHelper.LOG_TAG).d("Falling back to last known location...")
            val lastKnownLocation = getLastKnownLocation(fusedLocationProvider)
            if (lastKnownLocation == null) {
                Timber.tag(this@GetLocationHelper.LOG_TAG).d("No location available after attempting both fresh and last known.")
            }

            lastKnownLocation
        }
    }

    private suspend fun getFreshLocation(
        fusedLocationProvider: FusedLocationProviderClient,
        maxTimeToWait: Long
    ): Location? {
        val location = fusedLocationProvider.getFreshLocationWithTimeout(maxTimeToWait)
        Timber.tag(LOG_TAG).d("Fetched fresh location: $location")
        return location
    }

    private suspend fun getLastKnownLocation(
        fusedLocationProvider: FusedLocationProviderClient
    ): Location? {
        // Uses a fixed 500, independent of the caller's maxTimeToWait.
        val location = fusedLocationProvider.getLastKnownLocationOrNull(500)
        Timber.tag(LOG_TAG).d("Fetched last known location: $location")
        return location
    }
}
