/*
 * Turns a stored JSON array into notification actions, decoded leniently with ExternalDataJson and
 * ordered by NotificationActionsComparator, anew on every invoke.
 */
package com.velsarix.android.models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray

/**
 * Parse notification actions from JsonElement with proper sorting.
 */
internal class NotificationActionsSortLambda(private val actionsJson: JsonElement) : () -> List<PNNotificationAction> {
    override fun invoke(): List<PNNotificationAction> {
        // jsonArray throws if the element is not an array.
        val actionsString = actionsJson.jsonArray.toString()
        return ExternalDataJson.decodeFromString<List<PNNotificationAction>>(actionsString)
            .sortedWith(NotificationActionsComparator())
    }
}
