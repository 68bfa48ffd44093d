package com.velsarix.android.extensions

import kotlinx.serialization.json.Json

/**
 * Lenient [Json] that ignores unknown keys, coerces invalid input values to their defaults
 * and decodes enum values case-insensitively.
 */
internal object LenientJson {
    val json = Json {
        ignoreUnknownKeys = true
        // Nulls for non-nullable fields and unknown enum values fall back to the property default.
        coerceInputValues = true
        decodeEnumsCaseInsensitive = true
    }
}
