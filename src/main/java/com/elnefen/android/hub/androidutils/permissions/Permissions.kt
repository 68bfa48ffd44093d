/*
 * Extension functions on Context that report whether runtime permissions are granted. The location
 * checks build on the single-permission check. The combined check needs fine location and, from
 * Android 10 on, background location too.
 */
package com.elnefen.android.hub.androidutils.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

fun Context.hasPermission(permission: String): Boolean =
    ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * With no arguments this returns true, because all on an empty array is true.
 */
fun Context.hasAllPermissions(vararg permissions: String): Boolean =
    permissions.all { hasPermission(it) }

// Location permissions

fun Context.hasLocationPermissions(): Boolean =
    hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

fun Context.hasBackgroundLocationPermissions(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else {
        // Before Android 10 there is no separate background permission, so only fine location
        // decides the combined check.
        true
    }

fun Context.hasLocationAndBackgroundLocationPermissions(): Boolean =
    hasLocationPermissions() && hasBackgroundLocationPermissions()
