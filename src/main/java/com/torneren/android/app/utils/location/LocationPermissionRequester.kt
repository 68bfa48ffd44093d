package com.torneren.android.app.utils.location

/** A screen that can ask the user for the location permission; [onResult] gets whether it was granted. */
interface LocationPermissionRequester {
    fun askForLocationPermission(onResult: (Boolean) -> Unit)
}
