/*
 * Optional client callbacks for notification receipt and for the destination a tap leads to. Every
 * callback has a default that does nothing, and the destination default returns false, so the SDK
 * opens the destination unless the client overrides it.
 */
package com.velsarix.android.callbacks

import com.velsarix.android.models.PNNotification
import com.velsarix.android.models.PNNotificationInteraction

/**
 * Client hooks for received and opened notifications; each has a default, so a client overrides
 * only those it needs.
 */
interface PNNotificationLifecycleCallbacks {
    fun onPushSDKDidReceiveRemoteNotification(notification: PNNotification) {}

    /**
     * Returns `true` when the client handled [destination] itself, so the SDK does not open it.
     */
    fun onPushSDKDidReceiveNotificationDestination(destination: String, interaction: PNNotificationInteraction): Boolean = false
}
