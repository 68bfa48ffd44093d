/*
 * Checks in a fixed order whether the device can supply a location, and maps each failure reason
 * to a string resource for display. checkForErrorInLocationCapabilities returns the first failing
 * check's LocationError, paired with a Throwable only when the settings check fails. A pair of two
 * nulls means every check passed.
 */
package com.torneren.android.app.utils.location

import android.content.Context

import com.google.android.gms.location.LocationRequest
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.elnefen.android.hub.googleapiutils.checkLocationSettingsForRequest
import com.elnefen.android.hub.googleapiutils.hasGooglePlayServices
import com.elnefen.android.hub.googleapiutils.TaskResult

import torneren.android.feature_common.R

/**
 * Checks run as permission, disclaimer, Play Services, then settings, and the first failure
 * returns at once. For example, with no permission and no Play Services the result is
 * NO_PERMISSION, and the later checks never run.
 */
suspend fun checkForErrorInLocationCapabilities(
    context: Context,
    locationRequest: LocationRequest = LocationRequest.create(),
    locationDisclaimerManager: ILocationDisclaimerManager
): Pair<LocationError?, Throwable?> {
    if (!context.hasLocationPermissions()) {
        return Pair(LocationError.NO_PERMISSION, null)
    }

    if (!locationDisclaimerManager.hasUserAcceptedDisclaimer) {
        return Pair(LocationError.LOCATION_DISCLAIMER_NOT_ACCEPTED, null)
    }

    if (!context.hasGooglePlayServices()) {
        return Pair(LocationError.PLAY_SERVICES_NOT_AVAILABLE, null)
    }

    // This is the only step that fills the second element, using the error carried by the failed
    // settings task.
    return context.checkLocationSettingsForRequest(locationRequest).let { result ->
        when (result) {
            is TaskResult.Success -> Pair(null, null)
            is TaskResult.Failure -> Pair(LocationError.LOCATION_NOT_ENABLED, result.error)
        }
    }
}

/**
 * LOCATION_DISCLAIMER_NOT_ACCEPTED has no case of its own, so it reaches the else branch and gets
 * the unknown-error message.
 */
fun getErrorMessageResId(error: LocationError): Int {
    return when (error) {
        LocationError.NO_PERMISSION -> R.string.loc_permission_denied
        LocationError.PLAY_SERVICES_NOT_AVAILABLE -> R.string.play_services_unavail
        LocationError.LOCATION_NOT_ENABLED -> R.string.loc_unavail
        LocationError.FAILED_TO_GET_LOCATION -> R.string.loc_failed
        LocationError.COULD_NOT_GET_LOC_NAME -> R.string.loc_name_failed
        else -> R.string.loc_failed_unknown_error
    }
}

/**
 * Why a location (or its zip) could not be had.
 */
enum class LocationError {
    NO_PERMISSION,
    LOCATION_DISCLAIMER_NOT_ACCEPTED,
    PLAY_SERVICES_NOT_AVAILABLE,
    LOCATION_NOT_ENABLED,
    FAILED_TO_GET_LOCATION,
    COULD_NOT_GET_LOC_NAME
}
