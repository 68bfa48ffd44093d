package com.torneren.android.app.application.permissions

/**
 * Permissions that were requested and those the user marked never-ask-again.
 */
interface PermissionInfoDataStore {
    var askedPermissionsSet: Set<String>
    var neverAskAgainPermissionsSet: Set<String>
}
