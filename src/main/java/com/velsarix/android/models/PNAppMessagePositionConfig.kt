/*
 * App message position per device class. toSimpleObject gives each enum name as a string, or null
 * when that position is unset.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.PNAppMessagePosition
import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessagePositionConfig(
    val mobile: PNAppMessagePosition? = null,
    val tablet: PNAppMessagePosition? = null
) {
    fun toSimpleObject(): Map<String, Any?> =
        hashMapOf("mobile" to mobile?.name, "tablet" to tablet?.name)
}
