/*
 * Optional client callbacks for permission status changes and for the result of push token
 * registration: the token on success and the throwable on failure.
 */
package com.velsarix.android.callbacks

import com.velsarix.android.enums.PNPermissionResponse

/**
 * Client hooks for the notification permission and the push token registration.
 */
interface PNPermissionLifecycleCallbacks {
    fun onPushSDKDidReceivePermissionStatusChange(response: PNPermissionResponse) {}

    fun onPushSDKDidRegisterForRemoteNotificationsWithDeviceToken(token: String) {}

    fun onPushSDKDidFailToRegisterForRemoteNotificationsWithError(error: Throwable) {}
}
