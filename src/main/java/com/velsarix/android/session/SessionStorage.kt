/*
 * Stateless helpers that read and write session data in a store's preferences. They cover the
 * session-start decision and its last-touched timestamp, per-message view counts and view
 * timestamps, last-seen times, and accumulated triggers. Maps are stored as JSON strings, and
 * writes go through putValue or putValueSync on the store's state.
 */
package com.velsarix.android.session

import com.velsarix.android.PNSharedPreferences
import com.velsarix.android.PushLogger
import com.velsarix.android.util.JsonSupport
import com.velsarix.android.util.TimeSupport
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.util.Date
import java.util.TimeZone

object SessionStorage {
    /**
     * Determine if new session is to be started based on constructed values
     */
    fun shouldStartNewSession(
        session: LifetimeSession,
        threshold: Long,
        timezone: TimeZone,
        sessionStartPending: Boolean,
        tdate: Date
    ): Boolean {
        // Starts out true; only a stored last-touched time can turn it off.
        var startNewSession = true

        val lastTouchedKey = SessionKeys.lastTouchedKey

        val lastTouched = session.state.prefs.getLong(lastTouchedKey, -1L)
            .takeIf { it != -1L }
            ?.let { Date(it) }

        if (lastTouched != null) {
            val thresholdDate = Date(lastTouched.time + threshold)
            // Adding the zone offset turns both instants into local wall-clock time, so dividing
            // by 86,400,000 ms gives a local day number.
            val lastHourAdjusted = Date(lastTouched.time + timezone.getOffset(lastTouched.time))
            val todayHourAdjusted = Date(tdate.time + timezone.getOffset(tdate.time))

            // With no start pending, being on the same local day is enough to continue the
            // session; with one pending, the threshold must not have passed either. Example: last
            // touch 10:00, threshold 1,800,000 ms, now 10:45 on the same day with a start pending.
            // The threshold date 10:30 is before now, so a new session starts.
            if ((!sessionStartPending) || thresholdDate >= tdate) {
                if (lastHourAdjusted.time / 86_400_000L == todayHourAdjusted.time / 86_400_000L) {
                    startNewSession = false
                }
            }
        }
        if (startNewSession) {
            // Only a new session refreshes last-touched, so within a session it keeps the
            // session's start time.
            session.state.putValue(lastTouchedKey, Date().time)
        }

        return startNewSession
    }

    /**
     * Helper to retrieve view count state and de-serialize into [HashMap]
     */
    fun getViewCounts(store: SessionStore) =
        PNSharedPreferences.getString(store.state, "am_view_count")?.let { viewString ->
            try {
                // Copied into a HashMap so callers get a mutable result.
                HashMap(Json.decodeFromString(MapSerializer(Int.serializer(), Int.serializer()), viewString))
            } catch (e: Throwable) {
                // A stored value that cannot be parsed is logged and treated as no views instead
                // of being thrown.
                PushLogger.logger.error("[${store.javaClass.simpleName}] Unable to parse stored AppMessage viewed occurrences: ${e}")
                hashMapOf<Int, Int>()
            }
        } ?: HashMap<Int, Int>()

    /**
     * Helper to retrieve the stored view timestamps per message, empty when none are stored
     */
    fun getViewTimestamps(store: SessionStore) =
        PNSharedPreferences.getString(store.state, SessionKeys.viewCountMapKey)
            ?.let { JsonSupport.json.decodeFromString(MapSerializer(Int.serializer(), ListSerializer(Long.serializer())).nullable, it) }
            ?: emptyMap()

    /**
     * Store triggers for reference
     */
    fun saveTriggers(store: SessionStore, triggers: HashMap<String, String>) {
        // Stored triggers are loaded first so new ones merge into them. Keys in the store's
        // sessions set are never added, but values already stored for them remain.
        val previousTriggers: Map<String, String> = PNSharedPreferences.getString(store.state, "am_triggers")?.let { persisted ->
            Json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), persisted)
        } ?: HashMap()

        val combinedMap = HashMap(previousTriggers)
        triggers.forEach { (key, value) ->
            if (store.sessions.contains(key).not()) {
                combinedMap[key] = value
            }
        }
        store.state.putValue(
            "am_triggers",
            Json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                combinedMap
            )
        )
    }

    fun getLastSeen(store: LifetimeSession, messageId: Int?): Date? {
        val lastSeenKey =
            messageId?.let { "am_last_seen_" + messageId } ?: "am_last_seen"
        // A missing key yields null rather than the 0 default, so an unseen message is distinct
        // from time zero.
        return store.state.prefs.takeIf { prefs ->
            prefs.contains(lastSeenKey)
        }?.run {
            val ts = getLong(lastSeenKey, 0)
            TimeSupport.toDate(ts)
        }
    }

    fun recordViewTimestamp(store: SessionStore, messageId: Int) {
        val recordTs = Date().time

        // Read-modify-write: the message's list is appended to and the whole map is rewritten
        // synchronously.
        val timestampMap = getViewTimestamps(store).toMutableMap()

        val viewTimestamps = timestampMap[messageId]?.toMutableList()
            ?: mutableListOf()

        viewTimestamps.add(recordTs)

        timestampMap[messageId] = viewTimestamps

        val out = JsonSupport.json.encodeToString(MapSerializer(Int.serializer(), ListSerializer(Long.serializer())), timestampMap)

        store.apply {
            state.putValueSync(SessionKeys.viewCountMapKey, out)
        }
    }


    fun recordLastSeen(store: SessionStore, messageId: Int) {
        // Only the id-specific key is written; getLastSeen with a null id reads the plain key,
        // which is not written here.
        val lastSeenKey = "am_last_seen_" + messageId

        store.state.putValueSync(
            lastSeenKey,
            TimeSupport.now()
        )

        // Each last-seen record also appends a view timestamp for the message.
        recordViewTimestamp(store, messageId)
    }
}
