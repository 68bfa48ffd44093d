/*
 * Serializable interval in seconds with an optional display metric, read and written under
 * snake_case keys and turned into a camelCase map by toSimpleObject.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.RelativeDateDisplayMetric
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelativeDate(
    @SerialName(value = "interval_seconds")
    val intervalSeconds: Double,
    @SerialName(value = "display_metric")
    val displayMetric: RelativeDateDisplayMetric? = null
) {
    fun toSimpleObject(): Map<String, Any?> {
        val data = HashMap<String, Any?>()

        data["intervalSeconds"] = intervalSeconds
        // A null metric stays null; otherwise the map holds the enum constant's name in upper
        // case.
        data["displayMetric"] = displayMetric?.name?.uppercase()

        return data
    }
}
