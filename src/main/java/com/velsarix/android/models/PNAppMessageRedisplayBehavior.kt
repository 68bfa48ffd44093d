/*
 * Redisplay settings, off by default. toSimpleObject nests fcap's own map, or null when no fcap is
 * set.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageRedisplayBehavior(
    val enabled: Boolean = false,
    val fcap: RelativeDate? = null
) {
    fun toSimpleObject(): Map<String, Any?> =
        hashMapOf("enabled" to enabled, "fcap" to fcap?.toSimpleObject())
}
