/*
 * Lists live activity event types; the serializer uses lowercase wire names, while fromValue
 * matches constant names ignoring case and falls back to UNKNOWN.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PNLiveActivityType {
    @SerialName("start") START,
    @SerialName("update") UPDATE,
    @SerialName("end") END,
    @SerialName("UNKNOWN") UNKNOWN;

    /**
     * For example, "End" gives END.
     */
    companion object {
        // Matched on the wire value; anything else is UNKNOWN
        fun fromValue(value: String): PNLiveActivityType =
            values().firstOrNull { it != UNKNOWN && it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
