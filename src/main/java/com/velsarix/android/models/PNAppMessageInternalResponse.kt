/*
 * Builds an in-app message response from the "iam_internal" object of incoming JSON and reads
 * nested values from it. fromData creates the response, and get then walks the stored internal
 * object by dotted key paths.
 */
package com.velsarix.android.models

import com.velsarix.android.extensions.runOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement

data class PNAppMessageInternalResponse(
    val source: ResponseSource,
    val payload: Map<String, Any>,
    val data: JsonObject,
) {
    companion object {
        internal fun fromData(data: JsonObject): PNAppMessageInternalResponse? {
            val internalData = (data["iam_internal"] as? JsonObject) ?: return null

            return PNAppMessageInternalResponse(
                source = (internalData["source"] as? JsonPrimitive)?.contentOrNull?.let {
                    ResponseSource.fromValue(it)
                } ?: ResponseSource.UNKNOWN,
                payload = internalData["payload"] as? Map<String, Any> ?: return null,
                data = internalData,
            )
        }
    }

    // Walks a dot-separated key path through nested JSON objects and decodes the last value
    inline fun <reified T> get(keyPath: String): T? {
        if (keyPath.isBlank()) return null

        var dataStrategy: Any? = data
        // The path is reversed so removeLastOrNull pops keys in path order: "a.b" becomes [b, a],
        // and "a" is taken first.
        val keys = keyPath.split('.').reversed().toMutableList()
        while (true) {
            val key = keys.removeLastOrNull() ?: break
            if (dataStrategy !is JsonObject) return null

            // On the last key its value is decoded, so "a.b" reads data["a"]["b"].
            if (keys.isEmpty()) {
                val current = dataStrategy
                return runOrNull {
                    Json.decodeFromJsonElement<T?>(current[key]!!)
                }
            }

            dataStrategy = dataStrategy[key]
        }

        return null
    }
}
