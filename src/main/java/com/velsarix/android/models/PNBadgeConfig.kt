/*
 * Badge count with its behavior. The class is not serializable, and toSimpleObject emits the
 * behavior by its enum name.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.PNNotificationBadgeBehavior

data class PNBadgeConfig(
    val count: Int,
    val behavior: PNNotificationBadgeBehavior
) {
    fun toSimpleObject(): Map<String, Any> = hashMapOf("count" to count, "behavior" to behavior.name)
}
