/*
 * The answer comes through onResult rather than a return value: true when granted.
 */
package com.torneren.android.app.utils.location

/** Asks the user for location permission and tells [askForLocationPermission]'s caller whether it was given. */
interface LocationPermissionRequester {
    fun askForLocationPermission(onResult: (Boolean) -> Unit)
}
