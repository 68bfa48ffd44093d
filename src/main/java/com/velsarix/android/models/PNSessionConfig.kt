/*
 * Holds optional session settings and flattens them to a map; unset fields become null, and a set
 * threshold becomes its own map.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNSessionConfig(
    val sessionTimezone: String? = null,
    val threshold: RelativeDate? = null,
) {
    fun toSimpleObject(): Map<String, Any?> {
        return mapOf(
            "time_zone" to sessionTimezone,
            "threshold" to threshold?.toSimpleObject(),
        )
    }
}
