/*
 * Reconciles the notification permission the device reports with the authorization status cached
 * in settings. When the two differ and the cached subscriber status calls for a change, it builds
 * a tracked event and hands it to PermissionResultHandler on the main thread. The system status is
 * forced to denied once user deletion has been requested. Otherwise it is the POST_NOTIFICATIONS
 * runtime permission on Android 13 and later, and DEFAULT_STATUS before that. Nothing is written
 * to settings directly here; any follow-up goes through the handler.
 */
package com.velsarix.android.services

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.velsarix.android.PNHelpers
import com.velsarix.android.PushLogger
import com.velsarix.android.PushSDK
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNTrackedEvent

internal object NotificationPermissionSync {
    // status assumed before Android 13, where no runtime permission exists
    const val DEFAULT_STATUS = PackageManager.PERMISSION_GRANTED

    /**
     * Compares the system authorization status with the stored preference and generates updated status event records if required
     */
    fun syncPermissionState(sdk: PushSDK) {
        NotificationManagerCompat.from(sdk.applicationContext).run {
            areNotificationsEnabled()
        }

        // The deletion request is checked first, so a user who asked for deletion reads as denied
        // even while the platform permission is still granted.
        val systemStatus = when {
            sdk.settings.isUserDeletionRequested() -> PackageManager.PERMISSION_DENIED
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> ContextCompat.checkSelfPermission(
                sdk.applicationContext,
                "android.permission.POST_NOTIFICATIONS"
            )
            else -> DEFAULT_STATUS
        }

        val cachedStatus = sdk.settings.getAuthorizationStatus()
        // A null cached value never equals the system status, so a run with nothing cached enters
        // this block.
        if (systemStatus != cachedStatus) {
            // Local helper used only for the debug log; any value other than granted or denied,
            // including null, prints as default.
            fun toString(value: Int?) = when {
                value == PackageManager.PERMISSION_GRANTED -> "granted"
                value == PackageManager.PERMISSION_DENIED -> "denied"
                else -> "default"
            }

            val systemAuthAsString = toString(systemStatus)
            val cachedAuthAsString = toString(cachedStatus)

            // nothing to sync when the system denies and no status was ever cached
            if (systemStatus != PackageManager.PERMISSION_DENIED || cachedStatus != null) {
                // Example: cached PERMISSION_GRANTED (0) and system PERMISSION_DENIED (-1) logs
                // "system: denied != cached: granted".
                PushLogger.logger.debug("[i] Found permissions mismatch. system: $systemAuthAsString != cached: $cachedAuthAsString")
                val context = sdk.applicationContext
                val systemAuth = when {
                    sdk.settings.isUserDeletionRequested() -> PackageManager.PERMISSION_DENIED
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> ContextCompat.checkSelfPermission(
                        sdk.applicationContext,
                        "android.permission.POST_NOTIFICATIONS"
                    )
                    else -> DEFAULT_STATUS
                }
                // The subscriber status, not the raw mismatch, picks the transition, so a mismatch
                // can still end with no event.
                val cachedSubscriberStatus = sdk.settings.getSubscriberStatus()

                // SUBSCRIBED with denied becomes DENIED with MANUAL_UNSUBSCRIBED, and SUBSCRIBED
                // with any other non-granted value becomes NOT_DETERMINED with UNSUBSCRIBED.
                // DISMISSED, DENIED or NOT_DETERMINED with granted become SUBSCRIBED with
                // TOKEN_RECEIVED. Every other combination yields a pair of nulls.
                val (newEvent, newStatus) = when (cachedSubscriberStatus) {
                    PNSubscriberStatus.SUBSCRIBED -> when (systemAuth) {
                        PackageManager.PERMISSION_GRANTED -> Pair(null, null)
                        PackageManager.PERMISSION_DENIED -> Pair(
                            PNTrackedEvent.create(
                                context,
                                PNTrackedEventAction.MANUAL_UNSUBSCRIBED
                            ),
                            PNSubscriberStatus.DENIED
                        )

                        else -> Pair(
                            PNTrackedEvent.create(
                                context,
                                PNTrackedEventAction.UNSUBSCRIBED
                            ),
                            PNSubscriberStatus.NOT_DETERMINED
                        )
                    }

                    // Dismissed and denied move only on a grant, so a permission that is still
                    // denied produces no event.
                    PNSubscriberStatus.DISMISSED, PNSubscriberStatus.DENIED -> {
                        if (systemAuth == PackageManager.PERMISSION_GRANTED) {
                            Pair(
                                PNTrackedEvent.create(
                                    context,
                                    PNTrackedEventAction.TOKEN_RECEIVED
                                ),
                                PNSubscriberStatus.SUBSCRIBED
                            )
                        } else
                            Pair(null, null)
                    }

                    PNSubscriberStatus.NOT_DETERMINED -> {
                        if (systemAuth == PackageManager.PERMISSION_GRANTED) {
                            Pair(
                                PNTrackedEvent.create(
                                    context,
                                    PNTrackedEventAction.TOKEN_RECEIVED
                                ),
                                PNSubscriberStatus.SUBSCRIBED
                            )
                        } else
                            Pair(null, null)
                    }
                }

                // Every branch above sets both halves or neither, so this check only drops the
                // no-transition cases; newStatus itself is not passed on.
                if (newStatus != null && newEvent != null) {
                    // The handler receives the system permission and the new event and is invoked
                    // with two null arguments, on the main thread.
                    PNHelpers.runOnMainThread {
                        PermissionResultHandler(
                            sdk,
                            systemAuth,
                            newEvent
                        )(null, null)
                    }
                }
            }
        }
    }
}
