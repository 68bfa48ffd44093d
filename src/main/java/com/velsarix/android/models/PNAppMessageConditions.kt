/*
 * Holds serializable display conditions for an in-app message and can turn them into a plain map.
 * check passes any event unless the scope is CUSTOM; then the key must be in triggerKeys and every
 * AND trigger must match.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.PNSessionScope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNAppMessageConditions(
    val type: PNSessionScope = PNSessionScope.SESSION_START,
    @SerialName("time_in_app") val timeInApp: RelativeDate? = null,
    val triggers: Triggers? = null
) {
    internal fun check(key: String, value: String): Boolean {
        if (type != PNSessionScope.CUSTOM) return true
        // Accepted keys come only from the first OR group of the first AND entry.
        if (!triggerKeys.contains(key)) return false

        // Missing triggers fail the check, while an empty AND list passes.
        val and = triggers?.and ?: return false

        if (and.isEmpty()) return true

        for (trigger in and) {
            if (!trigger.matches(key, value)) return false
        }

        return true
    }

    internal val triggerKeys: Set<String>
        get() {
            return triggers?.and?.firstOrNull()?.ors?.firstOrNull()?.keys?.toSet() ?: setOf()
        }

    fun toSimpleObject(): Map<String, Any?> {
        return hashMapOf(
            "type" to type.name.uppercase(),
            "timeInApp" to timeInApp?.toSimpleObject(),
            "triggers" to triggers?.toSimpleObject()
        )
    }
}
