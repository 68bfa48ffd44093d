/*
 * Turns the platform's parallel lists of requested permissions and grant codes into a
 * PermissionRequestResult. The result is AllPermissionsGranted when nothing was denied. Otherwise
 * it is OneOrMorePermissionsDenied, listing the denied permissions and, as permanently denied,
 * those whose rationale flag is false.
 */
package com.torneren.android.app.application.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class PermissionResultMapperImpl(
    private val activity: Activity
) : PermissionResultMapper {
    override fun map(
        askedPermissions: List<String>,
        grantResults: IntArray
    ): PermissionRequestResult {

        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        val permanentlyDenied = mutableListOf<String>()

        // zip stops at the shorter list and toMap keeps the last code for a repeated permission.
        // E.g. CAMERA, LOCATION with GRANTED, DENIED gives granted CAMERA and denied LOCATION.
        // Codes other than the two constants are ignored.
        for ((permission, grantResult) in askedPermissions.zip(grantResults.asIterable()).toMap()) {
            when (grantResult) {
                PackageManager.PERMISSION_DENIED -> {
                    denied.add(permission)
                    // Right after a denial the rationale flag is false when the user chose not to
                    // be asked again, so that case is counted as permanent.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        permanentlyDenied.add(permission)
                    }
                }
                PackageManager.PERMISSION_GRANTED -> granted.add(permission)
            }
        }

        return if (denied.isEmpty())
            PermissionRequestResult.AllPermissionsGranted(
                askedPermissions = askedPermissions,
                acceptedPermissions = granted
            )
        else
            PermissionRequestResult.OneOrMorePermissionsDenied(
                askedPermissions = askedPermissions,
                acceptedPermissions = granted,
                deniedPermissions = denied,
                permanentlyDenied = permanentlyDenied
            )

    }
}
