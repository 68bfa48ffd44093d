package com.velsarix.android.models

import com.velsarix.android.PushLogger
import kotlinx.serialization.json.JsonObject

class PNNotificationMeta(data: JsonObject) {
    /**
     * Entries whose value PNMetaValue.fromValue rejects are logged and dropped, so one bad entry
     * never fails the whole object and has() reports false for it.
     */
    private val values: MutableMap<String, PNMetaValue> = data.mapNotNull { (key, value) ->
        try {
            key to PNMetaValue.fromValue(value)
        } catch (error: Exception) {
            PushLogger.getLogger().warn("[PNNotificationMeta] $key: ${error.message}")
            null
        }
    }.toMap().toMutableMap()

    /// Gets a meta value by key
    fun get(key: String): PNMetaValue? {
        return values[key]
    }

    /// Gets a boolean value by key
    fun getBool(key: String): Boolean {
        val value = get(key)
        if (value is PNMetaValue.bool) {
            return value.value
        }
        // A missing key and a present key of another type both throw, so callers cannot tell them
        // apart without calling has() first.
        throw ValueTypeMismatch(key)
    }

    /// Gets a double value by key
    fun getDouble(key: String): Double {
        val value = get(key)
        if (value is PNMetaValue.double) {
            return value.value
        }
        throw ValueTypeMismatch(key)
    }

    /// Gets a long value by key
    fun getLong(key: String): Long {
        val value = get(key)
        if (value is PNMetaValue.long) {
            return value.value
        }
        throw ValueTypeMismatch(key)
    }

    /// Gets a string value by key
    fun getString(key: String): String {
        val value = get(key)
        if (value is PNMetaValue.str) {
            return value.value
        }
        throw ValueTypeMismatch(key)
    }

    /// Gets a meta value by key as its underlying Kotlin type
    fun getValue(key: String): Any? {
        // Returns null for a missing key rather than throwing.
        return get(key)?.toValue()
    }

    /// Whether a key is present
    fun has(key: String): Boolean {
        return values.containsKey(key)
    }

    /// Returns the metadata as a dictionary of `[String: Any]`
    fun toMap(): Map<String, Any?> {
        // Builds a new map on each call, so changes to the result never reach the stored values.
        val dict: MutableMap<String, Any?> = mutableMapOf()
        values.entries.forEach { (key, value) ->
            dict[key] = value.v
        }
        return dict
    }

    /// Returns the metadata as a dictionary of `[String: Any]`
    fun toSimpleObject(): Map<String, Any?> {
        // Same result as toMap().
        return toMap()
    }
}
