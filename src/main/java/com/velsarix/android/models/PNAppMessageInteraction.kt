/*
 * Models a user's interaction with an in-app message, keeping the raw JSON payload alongside the
 * parsed action identifier and interaction type. Both factories take the message ID and the first
 * schedule's ID, or 0 when there are no schedules, from the given PNAppMessage. The payload can be
 * queried by dot-separated key paths through get, which landingURL uses at construction time, and
 * toSimpleObject flattens everything into a plain map.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.PNAppMessageActionIdentifier
import com.velsarix.android.extensions.JsonConverter
import com.velsarix.android.extensions.runOrNull
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

@Serializable
data class PNAppMessageInteraction(
    /**
     * Specific in-app message action identifier
     */
    @SerialName("")
    val id: PNAppMessageActionIdentifier,

    /**
     * Indicates the in-app message interaction type
     *
     * @see PNAppMessageInteractionType
     */
    val type: PNAppMessageInteractionType,

    /**
     * App message ID
     */
    val appMessageId: Int,

    /**
     * App message schedule ID
     */
    val appMessageScheduleId: Long,

    @SerialName("raw")
    val data: JsonObject,
) {
    /**
     * Computed once at construction, after data is assigned; null when "iam_action" or
     * "landing_url" is missing, not an object, or not decodable as a string.
     */
    val landingURL: String? = get<String?>("iam_action.landing_url")

    companion object {
        internal fun createForCloseInteraction(appMessage: PNAppMessage): PNAppMessageInteraction =
            PNAppMessageInteraction(
                id = PNAppMessageActionIdentifier.NONE,
                type = PNAppMessageInteractionType.NONE,
                appMessageId = appMessage.id,
                appMessageScheduleId = appMessage.schedules.firstOrNull()?.id ?: 0,
                data = JsonConverter.mapToJsonObject(emptyMap<String, Any>()).jsonObject
            )

        // A payload without an "iam_action" object still keeps its raw data, but gets NONE for
        // both identifier and type.
        internal fun fromData(data: JsonObject, appMessage: PNAppMessage): PNAppMessageInteraction {
            val action = data["iam_action"] as? JsonObject
            var identifier: String? = null
            var interactionType: String? = null

            action?.let {
                identifier = (action[""] as? JsonPrimitive)?.contentOrNull
                interactionType = (action["type"] as? JsonPrimitive)?.contentOrNull
            } ?: run {
                return PNAppMessageInteraction(
                    id = PNAppMessageActionIdentifier.NONE,
                    type = PNAppMessageInteractionType.NONE,
                    appMessageId = appMessage.id,
                    appMessageScheduleId = appMessage.schedules.firstOrNull()?.id ?: 0,
                    data = data
                )
            }

            return PNAppMessageInteraction(
                id = PNAppMessageActionIdentifier.fromValue(identifier),
                type = PNAppMessageInteractionType.fromValue(interactionType),
                appMessageId = appMessage.id,
                appMessageScheduleId = appMessage.schedules.firstOrNull()?.id ?: 0,
                data = data
            )
        }
    }

    /**
     * The payload is stored as its JSON text rather than as an object.
     */
    fun toSimpleObject() =
        mapOf<String, Any?>(
            "" to id.value,
            "type" to type.key,
            "appMessageId" to appMessageId,
            "appMessageScheduleId" to appMessageScheduleId,
            "data" to data.toString()
        )

    /**
     * Walks nested objects one key at a time. For "iam_action.landing_url", keys becomes
     * ["landing_url", "iam_action"]; "iam_action" is taken first and descended into, then
     * "landing_url" is decoded as T because no keys remain.
     */
    inline fun <reified T> get(keyPath: String): T? {
        if (keyPath.isBlank()) {
            return null
        }

        val keys = keyPath.split('.').reversed().toMutableList()
        var obj: Any? = data
        var currentKey = keys.removeLastOrNull()

        while (currentKey != null) {
            val jsonObject = obj as? JsonObject ?: return null

            if (keys.isEmpty()) {
                return runOrNull { Json.decodeFromJsonElement<T>(jsonObject[currentKey]!!) } // !! used here due to runOrNull
            }

            obj = jsonObject[currentKey]
            // Cannot throw, since an empty keys list already returned above.
            currentKey = keys.removeLast()
        }

        return null
    }
}
