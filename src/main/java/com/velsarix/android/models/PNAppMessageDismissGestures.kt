/*
 * Serializable dismiss-gesture flags read from snake_case keys. toSimpleObject exposes them under
 * camelCase keys and keeps null for unset flags.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageDismissGestures(
    @SerialName("on_slide")
    val onSlide: Boolean? = null,
    @SerialName("on_tap_outside")
    val onTapOutside: Boolean? = null
) {
    fun toSimpleObject(): Map<String, Any?> =
        hashMapOf("onSlide" to onSlide, "onTapOutside" to onTapOutside)
}
