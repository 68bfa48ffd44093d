/*
 * Holds optional margins for each side and gives them as a plain map whose four keys are present
 * even when a side is null.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageMargins(
    val top: Int? = null,
    val right: Int? = null,
    val bottom: Int? = null,
    val left: Int? = null,
) {
    fun toSimpleObject(): Map<String, *> {
        return hashMapOf(
            "top" to top,
            "right" to right,
            "bottom" to bottom,
            "left" to left,
        )
    }
}
