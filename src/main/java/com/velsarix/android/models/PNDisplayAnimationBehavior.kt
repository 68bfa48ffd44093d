package com.velsarix.android.models

import kotlinx.serialization.Serializable

/**
 * Holds configuration for display animations.
 *
 * @property enter Animation configuration to use when displaying an item of this type.
 * @property exit Animation configuration to use when dismissing an item of this type. */
@Serializable
data class PNDisplayAnimationBehavior(val enter: PNAnimationConfig? = null,
                                      val exit: PNAnimationConfig? = null) {

    /**
     * Converts the PNDisplayAnimationBehavior into a map.
     *
     * @return The map representation of the PNDisplayAnimationBehavior. */
    fun toSimpleObject(): Map<String, Any?> =
        mapOf("enter" to this.enter?.toSimpleObject(),
              "exit"  to this.exit?.toSimpleObject())
}
