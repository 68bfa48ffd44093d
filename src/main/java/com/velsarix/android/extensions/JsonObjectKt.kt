package com.velsarix.android.extensions

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Primitive members mapped through transform; nested objects, arrays and null results are left out
internal fun JsonObject.mapJsonPrimitives(transform: (JsonPrimitive) -> Any?): Map<String, Any> =
    entries.mapNotNull { (key, value) -> (value as? JsonPrimitive)?.let(transform)?.let { key to it } }.toMap()
