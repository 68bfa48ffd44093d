package com.velsarix.android.models

import kotlinx.serialization.json.JsonElement

/**
 * Map of content state values limited to strings, numbers, booleans and JSON elements.
 *
 * Typed getters return null (or the given default) when a value is missing
 * or has another type.
 */
class ContentState private constructor(
    map: Map<String, Any>
) : HashMap<String, Any>() {

    /**
     * The private constructor runs only through build, so every entry has already passed the
     * Builder's type filter.
     */
    init {
        putAll(map)
    }

    companion object {
        /**
         * Create a new Builder
         */
        @JvmStatic
        fun builder(): Builder = Builder()

        /**
         * Create a ContentState from key-value pairs
         */
        @JvmStatic
        fun of(vararg pairs: Pair<String, Any>): ContentState {
            return builder().apply {
                // A repeated key keeps the value from its last pair with a supported type.
                pairs.forEach { (key, value) ->
                    put(key, value)
                }
            }.build()
        }

        /**
         * Create a ContentState from a map
         */
        @JvmStatic
        fun of(map: Map<String, Any>): ContentState {
            // Values go through put, so unsupported types are dropped here as well.
            return builder().putAll(map).build()
        }
    }

    /**
     * Builder for ContentState
     */
    class Builder {
        private val values = HashMap<String, Any>()

        fun put(key: String, value: Any?): Builder {
            // A null value is dropped rather than stored, and an unsupported type leaves any
            // earlier value under the same key in place.
            value?.let {
                when (it) {
                    is String, is Number, is Boolean -> {
                        values[key] = it
                    }
                    is JsonElement -> {
                        values[key] = it
                    }
                    else -> {
                        // Ignore unsupported types
                    }
                }
            }
            return this
        }

        fun putAll(map: Map<String, Any>): Builder {
            map.forEach { (key, value) -> put(key, value) }
            return this
        }

        fun build(): ContentState {
            // The copy keeps later put calls on this Builder from changing a ContentState already
            // built, though the ContentState itself is a mutable HashMap.
            return ContentState(HashMap(values))
        }
    }

    /**
     * String value, or null if missing or not a String
     */
    fun getString(key: String): String? {
        return get(key) as? String
    }

    /**
     * Int value of any stored Number, or null
     */
    fun getInt(key: String): Int? {
        // Any Number is accepted, so a stored Double 3.9 reads as 3 and a Long beyond Int range
        // wraps to its low 32 bits.
        return (get(key) as? Number)?.toInt()
    }

    /**
     * Double value of any stored Number, or null
     */
    fun getDouble(key: String): Double? {
        return (get(key) as? Number)?.toDouble()
    }

    /**
     * Float value of any stored Number, or null
     */
    fun getFloat(key: String): Float? {
        // A stored Double may lose precision, for example 0.1 becomes the nearest Float.
        return (get(key) as? Number)?.toFloat()
    }

    /**
     * Boolean value, or null if missing or not a Boolean
     */
    fun getBoolean(key: String): Boolean? {
        // No conversion from strings: a stored "true" reads as null, so getBooleanOrDefault
        // returns the default.
        return get(key) as? Boolean
    }

    /**
     * Long value of any stored Number, or null
     */
    fun getLong(key: String): Long? {
        return (get(key) as? Number)?.toLong()
    }

    // Convenience methods that return non-nullable defaults

    /**
     * Get String value with non-nullable default
     */
    fun getStringOrDefault(key: String, default: String): String {
        return getString(key) ?: default
    }

    /**
     * Get Int value with non-nullable default
     */
    fun getIntOrDefault(key: String, default: Int): Int {
        return getInt(key) ?: default
    }

    /**
     * Get Double value with non-nullable default
     */
    fun getDoubleOrDefault(key: String, default: Double): Double {
        return getDouble(key) ?: default
    }

    /**
     * Get Float value with non-nullable default
     */
    fun getFloatOrDefault(key: String, default: Float): Float {
        return getFloat(key) ?: default
    }

    /**
     * Get Boolean value with non-nullable default
     */
    fun getBooleanOrDefault(key: String, default: Boolean): Boolean {
        return getBoolean(key) ?: default
    }

    /**
     * Get Long value with non-nullable default
     */
    fun getLongOrDefault(key: String, default: Long): Long {
        return getLong(key) ?: default
    }
}
