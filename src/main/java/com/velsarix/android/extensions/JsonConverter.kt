/*
 * Converts untyped maps and lists into kotlinx.serialization JSON trees, with each method calling
 * the other for nested maps and lists.
 */
package com.velsarix.android.extensions

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

internal object JsonConverter {
    val json: Json = Json {
        encodeDefaults = true
    }

    fun mapToJsonObject(map: Map<*, *>): JsonObject {
        val content = mutableMapOf<String, JsonElement>()
        for ((key, value) in map) {
            // Entries whose key is not a String or whose value is null are dropped instead of
            // failing the whole object.
            val k = key as? String ?: continue
            val v = value ?: continue
            content[k] = when (v) {
                is Map<*, *> -> mapToJsonObject(v)
                is List<*> -> listToJsonArray(v)
                is String -> JsonPrimitive(v)
                is Boolean -> JsonPrimitive(v)
                is Number -> JsonPrimitive(v)
                else -> json.encodeToJsonElement<Any>(v)
            }
        }
        return JsonObject(content)
    }

    fun listToJsonArray(list: List<*>): JsonArray {
        val elements = mutableListOf<JsonElement>()
        for (item in list) {
            // Null items are skipped, so the array can be shorter than the list.
            item ?: continue
            elements.add(
                when (item) {
                    is Map<*, *> -> mapToJsonObject(item)
                    is List<*> -> listToJsonArray(item)
                    else -> JsonPrimitive(item.toString())
                }
            )
        }
        return JsonArray(elements)
    }
}
