/*
 * Enumerates app message interaction kinds; each serial name equals its constant name, so key and
 * fromValue round-trip the wire string.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PNAppMessageInteractionType {
    @SerialName("OPEN_URL") OPEN_URL,
    @SerialName("CLOSE") CLOSE,
    @SerialName("PROMPT_NOTIFICATIONS") PROMPT_NOTIFICATIONS,
    @SerialName("NONE") NONE;

    val key: String get() = name

    /**
     * Matching is exact: "close" or null gives NONE.
     */
    companion object {
        // Unknown or missing types are NONE
        fun fromValue(value: String?): PNAppMessageInteractionType = values().firstOrNull { it.name == value } ?: NONE
    }
}
