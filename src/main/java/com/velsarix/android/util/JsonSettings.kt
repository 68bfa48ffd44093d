/*
 * Shared lenient JSON options: ignore unknown keys, coerce invalid values, match enums
 * case-insensitively.
 */
package com.velsarix.android.util

import kotlinx.serialization.json.JsonBuilder

internal object JsonSettings {
  internal val settings: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    coerceInputValues = true
    decodeEnumsCaseInsensitive = true
  }
}
