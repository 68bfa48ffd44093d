/*
 * Models a notification button decoded from JSON and turns it into a NotificationCompat action.
 * Tapping that action launches the SDK's opened receiver, passing the message, the action id and
 * the click behavior as extras. toSimpleObject gives the plain map form.
 */
package com.velsarix.android.models

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.velsarix.android.PNNotificationOpenedReceiver
import com.velsarix.android.enums.PNNotificationActionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A button of a notification; tapping it opens the SDK's receiver with the action's identifier.
 */
@Serializable
data class PNNotificationAction(
    @SerialName("action_id")
    val identifier: String,
    val label: String,
    val type: PNNotificationActionType = PNNotificationActionType.OPEN_URL,
    val url: String? = null,
) {
    internal fun toNotificationCompatAction(context: Context, notification: PNNotification): NotificationCompat.Action {
        val intent = Intent(context, PNNotificationOpenedReceiver::class.java).apply {
            // The action's own URL wins; without one, the notification's landing URL becomes the
            // intent data.
            data = Uri.parse(url ?: notification.landingURL)
            putExtra("pn_message", notification.message)
            putExtra("pn_action", identifier)
            putExtra("pn_click_behavior", type)
        }
        // The request code combines the collapse key and the action id. Each button of each
        // notification therefore gets its own pending intent, which FLAG_UPDATE_CURRENT refreshes
        // with new extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            (notification.collapseKey.toString() + identifier).hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Action.Builder(0, label, pendingIntent).build()
    }

    fun toSimpleObject(): Map<String, Any?> = mapOf(
        "actionId" to identifier,
        "label" to label,
        "type" to type.name,
        "url" to url,
    )
}
