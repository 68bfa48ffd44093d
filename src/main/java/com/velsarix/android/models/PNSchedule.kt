/*
 * Holds a schedule decoded from JSON, with its start and end dates parsed by DateTimeSerializer,
 * and flattens it into a plain map of strings, numbers and nested maps.
 */
package com.velsarix.android.models

import com.velsarix.android.serializers.DateTimeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class PNSchedule (
    @SerialName("id") val id: Long,
    @SerialName("run_date_time_zone") val runTimezone: String,
    @SerialName("run_date_window") val runWindow: String,
    @Serializable(with = DateTimeSerializer::class)
    @SerialName("run_date_start_utc") val runStart: Date,
    @Serializable(with = DateTimeSerializer::class)
    @SerialName("run_date_end_utc") val runEnd: Date? = null,
    val conditions: PNAppMessageConditions,
    val behavior: PNAppMessageBehavior
) {
    /**
     * Keys are the property names, not the JSON names; dates are formatted by the serializer's own
     * formatter, and a null end date stays null.
     */
    fun toSimpleObject(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "runTimezone" to runTimezone,
            "runWindow" to runWindow,
            "runStart" to DateTimeSerializer.dateFormatter.format(runStart),
            "runEnd" to runEnd?.run { DateTimeSerializer.dateFormatter.format(this) },
            "conditions" to conditions.toSimpleObject(),
            "behavior" to behavior.toSimpleObject()
        )
    }
}
