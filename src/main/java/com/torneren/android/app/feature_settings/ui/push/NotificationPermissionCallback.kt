/*
 * One no-argument, no-result callback; the implementer alone decides how the request is made.
 */
package com.torneren.android.app.feature_settings.ui.push

/**
 * Asked by a push alert row when it is switched on while notifications are off.
 */
interface NotificationPermissionCallback {
    fun requestNotificationPermission()
}
