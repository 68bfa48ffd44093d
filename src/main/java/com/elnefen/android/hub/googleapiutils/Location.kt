/*
 * Wraps Google Play services location calls as suspend functions that return null or a result
 * object instead of throwing. The two lookups bound their waits with withTimeoutOrNull and log
 * failures. receiveLocationUpdates keeps updates flowing until its coroutine is cancelled, and the
 * settings check wraps its outcome in TaskResult.
 */
package com.elnefen.android.hub.googleapiutils

import android.content.Context
import android.location.Location
import android.os.Looper
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Asks for a new location fix; null when none comes within [timeoutMs] or the request fails
 * (e.g. without location permission).
 */
suspend fun FusedLocationProviderClient.getFreshLocationWithTimeout(timeoutMs: Long): Location? {
    // The token lets the pending request be cancelled, both when the timeout fires and when the
    // call ends normally.
    val cancellation = CancellationTokenSource()
    return try {
        withTimeoutOrNull(timeoutMs) {
            // await throws when the task fails; the catch below turns that into null.
            getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token).await()
        }
    } catch (e: Exception) {
        Timber.tag(LOG_TAG).w(e, "Could not get a fresh location")
        null
    } finally {
        // Runs on every exit, so no location request stays open after a timeout.
        cancellation.cancel()
    }
}

/** The last location the provider knows; null when it has none within [maxWaitTime] ms or fails. */
suspend fun FusedLocationProviderClient.getLastKnownLocationOrNull(maxWaitTime: Long): Location? =
    try {
        // A timeout and a null last location both come back as null.
        withTimeoutOrNull(maxWaitTime) { lastLocation.await() }
    } catch (e: Exception) {
        Timber.tag(LOG_TAG).w(e, "Could not get the last known location")
        null
    }

/**
 * Passes each location update for [locationRequest] to [callback] until the calling coroutine is
 * cancelled, then stops the updates. Never returns normally.
 */
suspend fun FusedLocationProviderClient.receiveLocationUpdates(
    locationRequest: LocationRequest,
    callback: (Location?) -> Unit
) {
    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            callback(result.lastLocation)
        }
    }
    // The continuation is never resumed, so this suspends until cancelled. The cancellation
    // handler is registered before updates are requested.
    suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation { removeLocationUpdates(locationCallback) }
        // Passing the main looper makes callback run on the main thread.
        requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }
}

/** Whether the device's location settings satisfy [locationRequest]. */
suspend fun Context.checkLocationSettingsForRequest(locationRequest: LocationRequest): TaskResult<*> =
    try {
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        // A failed task throws from await, and the catch turns that into Failure.
        TaskResult.Success(LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest).await())
    } catch (e: Exception) {
        TaskResult.Failure(e)
    }
