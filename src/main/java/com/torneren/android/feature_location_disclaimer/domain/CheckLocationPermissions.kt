/*
 * Takes a fresh reading of the foreground and background location grants on each execute call and
 * packs both into one LocationPermissionStatus.
 */
package com.torneren.android.feature_location_disclaimer.domain

import android.content.Context
import com.elnefen.android.hub.androidutils.permissions.hasBackgroundLocationPermissions
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions

/** Reads which location permissions the app holds now. */
class CheckLocationPermissions(private val context: Context) {
    /**
     * The class keeps no state of its own, so every call asks the context again.
     */
    fun execute() = LocationPermissionStatus(
        foregroundLocationPermission = context.hasLocationPermissions(),
        backgroundLocationPermissions = context.hasBackgroundLocationPermissions()
    )
}
