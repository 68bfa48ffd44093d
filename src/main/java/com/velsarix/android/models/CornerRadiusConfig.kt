package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Radius of each corner; every value is optional.
 */
@Serializable
data class CornerRadiusConfig(
    @SerialName("top_left")
    val topLeft: Int? = null,

    @SerialName("top_right")
    val topRight: Int? = null,

    @SerialName("bottom_right")
    val bottomRight: Int? = null,

    @SerialName("bottom_left")
    val bottomLeft: Int? = null
) {
    /**
     * Convert to a simple map keyed by camel-case corner names.
     */
    fun toSimpleObject(): Map<String, *> = hashMapOf(
        "topLeft" to topLeft,
        "topRight" to topRight,
        "bottomRight" to bottomRight,
        "bottomLeft" to bottomLeft
    )
}
