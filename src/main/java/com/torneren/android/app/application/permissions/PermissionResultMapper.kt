package com.torneren.android.app.application.permissions

interface PermissionResultMapper {
    fun map(askedPermissions: List<String>, grantResults: IntArray): PermissionRequestResult
}
