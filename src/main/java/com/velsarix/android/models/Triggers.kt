/*
 * Models a trigger payload as an "and" list of OrTrigger entries, convertible to plain maps.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Matches the Triggers payload: { "and": [...] }
 */
@Serializable
data class Triggers(
    @SerialName("and") val and: List<OrTrigger>? = null
) {
    fun toSimpleObject(): Map<String, Any?> {
        // A null "and" stays null in the map.
        return mapOf("and" to and?.map { it.toSimpleObject() })
    }
}
