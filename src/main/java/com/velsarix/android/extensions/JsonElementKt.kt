/*
 * Converts any Kotlin value into a kotlinx JSON element.
 */
package com.velsarix.android.extensions

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

// Plain value as a JSON element: numbers and booleans as such, null as JSON null, the rest as text
internal fun Any?.toJsonElement(): JsonElement = when (this) {
    // The JsonElement branch comes first, so existing elements pass through unchanged instead of
    // becoming their toString text in the else branch.
    null -> JsonNull
    is JsonElement -> this
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}
