/*
 * Builds a live-activity model from a push message's data map. fromRemoteMessage checks that
 * pn_activity and pn_data are both non-blank, decodes pn_data as a JSON object into a map and
 * hands it to fromData. fromData pulls out the activity id and content state. All other properties
 * are re-read from the raw map on each access.
 */
package com.velsarix.android.models

import com.google.firebase.messaging.RemoteMessage
import com.velsarix.android.extensions.mapJsonPrimitives
import com.velsarix.android.liveactivities.LiveActivityChannels
import com.velsarix.android.util.JsonSupport
import java.util.Date
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class PNLiveActivity internal constructor(
    val data: Map<String, JsonElement>,
    val id: String,
    val contentState: ContentState,
) {
    /**
     * Falls back to the default channel's identifier when the key is absent or holds JSON null.
     */
    val channelId get() = data["channel_id"]?.jsonPrimitive?.contentOrNull ?: LiveActivityChannels.DEFAULT_CHANNEL.identifier

    /**
     * The value is read as epoch seconds. A missing or non-numeric value gives null. For example,
     * 90 becomes 90000 milliseconds.
     */
    val dismissalDate get() =
        data["dismissal-date"]?.jsonPrimitive?.longOrNull
            ?.let { timestamp ->
                val date = Date()
                date.time = timestamp * 1000 // Multiply timestamp with 1000 to get its JAVA Date equivalent
                date
            }

    val event get() =
        data["event"]?.jsonPrimitive?.content?.let {
            PNLiveActivityType.fromValue(it)
        } ?: PNLiveActivityType.UNKNOWN

    /**
     * A missing key yields an empty string, never null.
     */
    val eventId get() = data["event_id"]?.jsonPrimitive?.content ?: ""

    val handler get() = data["handler_name"]?.jsonPrimitive?.contentOrNull

    /**
     * This property uses the same seconds-to-milliseconds conversion as dismissalDate.
     */
    val staleDate get() =
        data["stale-date"]?.jsonPrimitive?.longOrNull
            ?.let { timestamp ->
                val date = Date()
                date.time = timestamp * 1000 // Multiply timestamp with 1000 to get its JAVA Date equivalent
                date
            }

    companion object {
        fun fromData(data: Map<String, JsonElement>): PNLiveActivity? {
            // Each content-state primitive is tried as Boolean, then Long, then text. So "true"
            // becomes true, "42" becomes 42L, and "4.5" stays the string "4.5". A non-object
            // content-state throws from jsonObject.
            val contentState =
                ContentState.builder()
                    .putAll(
                        data["content-state"]?.jsonObject?.mapJsonPrimitives { it.booleanOrNull ?: it.longOrNull ?: it.contentOrNull } ?: emptyMap(),
                    )
                    .build()

            // This check runs after the content state is built, so a bad content-state throws even
            // when the id is missing.
            val id = data["activity_id"]?.jsonPrimitive?.content ?: return null

            return PNLiveActivity(data, id, contentState)
        }

        fun fromRemoteMessage(payload: RemoteMessage) =
            if (isPNLiveActivityPayload(payload)) {
                // The !! cannot fail here because the guard above requires pn_data to be
                // non-blank. Malformed JSON still throws from decodeFromString.
                fromData(JsonSupport.json.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), payload.data["pn_data"]!!))
            } else {
                null
            }

        fun isPNLiveActivityPayload(payload: RemoteMessage) = !payload.data["pn_activity"].isNullOrBlank() && !payload.data["pn_data"].isNullOrBlank()
    }
}
