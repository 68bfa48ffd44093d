/*
 * Pairs the two location grant flags read by CheckLocationPermissions.
 */
package com.torneren.android.feature_location_disclaimer.domain

data class LocationPermissionStatus(
    val foregroundLocationPermission: Boolean,
    val backgroundLocationPermissions: Boolean
)
