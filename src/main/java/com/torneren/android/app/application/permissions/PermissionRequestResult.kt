package com.torneren.android.app.application.permissions

sealed class PermissionRequestResult {
    abstract val askedPermissions: List<String>
    abstract val acceptedPermissions: List<String>

    data class AllPermissionsGranted(
        override val askedPermissions: List<String>,
        override val acceptedPermissions: List<String>
    ) : PermissionRequestResult()

    data class OneOrMorePermissionsDenied(
        override val askedPermissions: List<String>,
        override val acceptedPermissions: List<String>,
        val deniedPermissions: List<String>,
        val permanentlyDenied: List<String>
    ) : PermissionRequestResult()
}
