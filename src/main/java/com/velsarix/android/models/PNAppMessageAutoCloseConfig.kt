/*
 * Holds an auto-close flag and optional seconds, serializable or exportable as a map.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageAutoCloseConfig(
    val enabled: Boolean,
    val seconds: Int? = null
) {
    fun toSimpleObject(): Map<String, *> {
        // An unset seconds stays in the map as null.
        return hashMapOf("enabled" to enabled, "seconds" to seconds)
    }
}
