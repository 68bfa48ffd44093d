/*
 * A serializable tracking event. `create` fills the identity fields from the settings store and a
 * random event id. The `apply…` methods add keyed entries to the mutable `data` map, and
 * `endpoint` chooses the upload path. `willSend` is called before each send attempt: it counts the
 * attempt and fills in the domain id and token if they are still missing.
 */
package com.velsarix.android.models

import android.content.Context
import com.torneren.android.app.R
import com.velsarix.android.PNHelpers
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.enums.PNNotificationClickType
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.extensions.toJsonElement
import com.velsarix.android.serializers.PNTrackedEventMetaSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

@Serializable
data class PNTrackedEvent internal constructor(
    val action: PNTrackedEventAction,
    @SerialName("event_id") val eventId: String,
    val channel: String,
    val provider: String,
    @SerialName("domain_id") var domainId: Int?,
    @SerialName("velsarix_unique_user_id") var uniqueUserId: String?,
    var token: String?,
    var data: MutableMap<String, JsonElement>,
    @Serializable(with = PNTrackedEventMetaSerializer::class) var meta: PNTrackedEventMeta
) {
    /**
     * Counts `willSend` calls. It is marked transient, so it is left out of JSON, and a decoded
     * event starts again at 0.
     */
    @Transient
    var sendAttemptCount: Int = 0

    companion object {
        fun create(
            context: Context,
            action: PNTrackedEventAction,
            data: MutableMap<String, JsonElement> = mutableMapOf(),
            meta: PNTrackedEventMeta = PNTrackedEventMeta.create()
        ): PNTrackedEvent {
            val settingsManager = PNSettingsManager.getInstance(context)
            val eventId = PNHelpers.generateRandomString()
            // The `contains` check keeps a missing key as null. Without it, `getInt` would return
            // its default of 0, which looks the same as a stored domain id of 0.
            val domainId = if (settingsManager.store.prefs.contains(PNSettingsKey.DOMAIN_ID.key)) {
                settingsManager.store.prefs.getInt(PNSettingsKey.DOMAIN_ID.key, 0)
            } else null
            val velsarixUniqueUserId = settingsManager.getAnonymousId()
            val token = settingsManager.getToken()

            return PNTrackedEvent(
                action,
                eventId,
                "NATIVE_ANDROID",
                "FCM",
                domainId,
                velsarixUniqueUserId,
                token,
                data,
                meta
            )
        }
    }

    /**
     * `TOKEN_RECEIVED` posts to the events host plus "/allow". Every other action posts to the
     * host plus "/event-stream".
     */
    internal fun endpoint(context: Context): String =
        context.getString(R.string.velsarix_events_host) + if (action == PNTrackedEventAction.TOKEN_RECEIVED) {
            "/allow"
        } else {
            "/event-stream"
        }

    internal fun applyAppMessageData(appMessage: PNAppMessage?, reason: String? = null, autoClose: Boolean? = null) {
        if (appMessage != null) {
            // Only the first schedule is used. If `schedules` is null or empty, nothing is
            // written, not even `reason` or `autoClose`.
            val appMessageSchedule = appMessage.schedules?.firstOrNull()
            if (appMessageSchedule != null) {
                data["iam_schedule_id"] = appMessageSchedule.id.toJsonElement()
                if (reason != null) { data["reason"] = reason.toJsonElement() }
                if (autoClose != null) { data["auto_close"] = autoClose.toJsonElement() }
            }
        }
    }

    fun applyNotificationData(notification: PNNotification) {
        data["notification_id"] = notification.id.toJsonElement()
        data["application_state"] = notification.receivedState.toJsonElement()
    }

    /**
     * This runs the notification overload first and then overwrites "application_state" with the
     * click's own received state, so the order of these two steps decides which state is kept.
     * "action_id" is added only for `CUSTOM_ACTION` clicks.
     */
    fun applyNotificationData(click: PNNotificationInteraction) {
        applyNotificationData(click.notification)
        data["application_state"] = click.receivedState.toJsonElement()
        if (click.type == PNNotificationClickType.CUSTOM_ACTION) {
            data["action_id"] = click.actionIdentifier.toJsonElement()
        }
    }

    internal fun applyPromptData(prompt: PNPrompt?) {
        if (prompt != null) {
            data["prompt_id"] = prompt.id.toJsonElement()
        }
    }

    // Hashes only the identifying parts; data entries are ordered by key so insertion order does not matter.
    override fun hashCode(): Int {
        // Null fields are replaced by fixed strings, so a null `domainId` hashes as "unknown" and
        // a null `token` as "none". Each data entry contributes its "key=value" text in key order.
        return mapOf(
            "a" to action.name,
            "di" to (domainId?.toString() ?: "unknown"),
            "piid" to uniqueUserId,
            "t" to (token ?: "none"),
            "d" to data.entries.sortedBy { it.key }.joinToString()
        )
        .hashCode()
    }

    /**
     * The domain id and token are re-read from settings only while they are null. The domain id
     * stays null if the key is absent, and both stay null when `settingsManager` is null.
     */
    internal fun willSend(settingsManager: PNSettingsManager?, context: Context) {
        sendAttemptCount += 1

        if (domainId == null) {
            domainId = if (settingsManager?.store?.prefs?.contains(PNSettingsKey.DOMAIN_ID.key) == true) {
                settingsManager.store.prefs.getInt(PNSettingsKey.DOMAIN_ID.key, 0)
            } else null
        }
        if (token == null) {
            token = settingsManager?.getToken()
        }
    }
}
