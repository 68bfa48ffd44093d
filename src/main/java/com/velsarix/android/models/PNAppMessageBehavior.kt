/*
 * Models how an app message is displayed: it is decoded from snake_case keys, and toSimpleObject
 * turns it into a map with camelCase keys, flattening nested objects too.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only redisplay is required when decoding, and every other field defaults to null when its key is
 * absent.
 */
@Serializable
data class PNAppMessageBehavior(
    @SerialName("redisplay")
    val redisplay: PNAppMessageRedisplayBehavior,
    @SerialName("max_display_time")
    val maxDisplayTime: RelativeDate? = null,
    @SerialName("dismiss_gestures")
    val dismissGestures: PNAppMessageDismissGestures? = null,
    @SerialName("disable_orientation")
    val disableOrientation: Boolean? = null,
    @SerialName("dismiss_on_swipe")
    val dismissOnSwipe: Boolean? = null,
    @SerialName("dismiss_on_tap_outside")
    val dismissOnTapOutside: Boolean? = null,
    @SerialName("display_animations")
    val displayAnimations: PNDisplayAnimationBehavior? = null
) {
    /**
     * Fields that are absent stay in the map as keys with null values, so the result always has
     * seven entries.
     */
    fun toSimpleObject(): Map<String, *> {
        return hashMapOf(
            "redisplay" to redisplay.toSimpleObject(),
            "maxDisplayTime" to maxDisplayTime?.toSimpleObject(),
            "dismissGestures" to dismissGestures?.toSimpleObject(),
            "disableOrientation" to disableOrientation,
            "dismissOnSwipe" to dismissOnSwipe,
            "dismissOnTapOutside" to dismissOnTapOutside,
            "displayAnimations" to displayAnimations?.toSimpleObject()
        )
    }
}
