/*
 * Extensions that record app message display state in a SessionStore's preferences: last-seen
 * times, view counts, and the last seen and last not-shown ids.
 */
package com.velsarix.android.session

import com.velsarix.android.util.TimeSupport
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Marks the message as seen now in this store, under the key SessionStorage.getLastSeen reads.
 */
internal fun SessionStore.updateAppMessage(messageId: Int) {
    state.putValueSync("am_last_seen_$messageId", TimeSupport.now())
}

/**
 * Adds one view of the message to this store's view counts (SessionStorage.getViewCounts).
 */
internal fun SessionStore.incrementAppMessageViewCount(messageId: Int) {
    // Example: with counts {5=2}, id 5 yields {5=3}, which is re-encoded as JSON and written
    // synchronously.
    val counts = SessionStorage.getViewCounts(this)
    counts[messageId] = (counts[messageId] ?: 0) + 1
    state.putValueSync("am_view_count", Json.encodeToString(MapSerializer(Int.serializer(), Int.serializer()), counts))
}

internal fun SessionStore.setLastSeenAppMessageId(messageId: Int) {
    // Unlike the two writes above, this uses putValue rather than putValueSync.
    state.putValue("am_last_seen_id", messageId)
}

/**
 * The message last held back by the global frequency cap, so its not-shown event is sent once.
 */
internal fun SessionStore.getLastNotShownAppMessageId(): Int? =
    state.prefs.takeIf { it.contains("am_last_not_shown_id") }?.getInt("am_last_not_shown_id", 0)

internal fun SessionStore.setLastNotShownAppMessageId(messageId: Int) {
    state.putValue("am_last_not_shown_id", messageId)
}
