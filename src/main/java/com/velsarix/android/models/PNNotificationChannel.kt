/*
 * Serializable channel settings whose defaults describe a general channel. toNotificationChannel
 * builds the platform object, and toSimpleObject builds a map that uses the same keys as the JSON
 * form.
 */
package com.velsarix.android.models

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A notification channel as configured for the application, turned into an Android channel on
 * demand.
 */
@Serializable
data class PNNotificationChannel(
    val id: String = "pn_default_channel",
    @SerialName("name")
    val label: String = "General",
    val description: String? = null,
    val importance: Int = NotificationManager.IMPORTANCE_DEFAULT,
    @SerialName("default")
    val isDefault: Boolean = false,
) {
    val identifier: String
        get() = id

    /**
     * Builds a new NotificationChannel on each call; it must still be registered with
     * NotificationManager to take effect.
     */
    fun toNotificationChannel(context: Context): NotificationChannel =
        NotificationChannel(id, label, importance).also { it.description = description }

    fun toSimpleObject(): Map<String, Any?> = mapOf(
        "id" to id,
        "name" to label,
        "description" to description,
        "importance" to importance,
        "default" to isDefault,
    )

    companion object {
        // Instance with every default: id "pn_default_channel", label "General", default
        // importance, not marked default.
        val DEFAULT_CHANNEL = PNNotificationChannel()
    }
}
