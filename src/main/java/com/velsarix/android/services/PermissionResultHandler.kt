/*
 * Handles the token or error returned after a permission request. It stores any token, reports a
 * status change, clears the dismissed flag, saves the new status and queues the tracked event.
 * When the status is -1, it then exits with PERMISSIONS_DENIED.
 */
package com.velsarix.android.services

import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNPermissionResponse
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.models.PNTrackedEvent

internal class PermissionResultHandler(
    private val sdk: PushSDK,
    private val authStatus: Int,
    private val event: PNTrackedEvent
) : (String?, Throwable?) -> Unit {
    override fun invoke(token: String?, e: Throwable?) {
        if (e != null) {
            PushLogger.logger.warn(
                "[i] ${e.localizedMessage}"
            )
        }

        if (token != null) {
            sdk.settings.store.putValue(PNSettingsKey.TOKEN.key, token)
        }

        // The stored status must be read here, before the write below replaces it, or a change
        // would never be detected.
        val statusChanged = sdk.settings.getAuthorizationStatus()
            .let { it == null || it != authStatus }

        if (statusChanged) {
            sdk.permissionLifecycleCallbacks?.onPushSDKDidReceivePermissionStatusChange(
                PNPermissionResponse.from(authStatus)
            )
        }
        sdk.settings.setDismissed(false)
        sdk.settings.store.putValue(PNSettingsKey.AUTHORIZATION_STATUS.key, authStatus)
        sdk.eventManager.enqueueEvent(event)

        if (authStatus == -1) {
            sdk.handleExitWithReason(PNExitReason.PERMISSIONS_DENIED)
        }
    }
}
