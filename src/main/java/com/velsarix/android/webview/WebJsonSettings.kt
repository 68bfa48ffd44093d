/*
 * Lenient JSON options for WebView messages: unknown keys ignored, invalid values coerced, enums
 * case-insensitive.
 */
package com.velsarix.android.webview

import kotlinx.serialization.json.JsonBuilder

internal object WebJsonSettings {
	val settings: JsonBuilder.() -> Unit = {
		ignoreUnknownKeys = true
		coerceInputValues = true
		decodeEnumsCaseInsensitive = true
	}
}
