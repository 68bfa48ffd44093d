/*
 * Receives JSON strings posted by WebView JavaScript and routes each to one of three callbacks. A
 * message that parses as an internal response goes to the internal callback; any other object
 * becomes an interaction tied to the current app message. Any throwable, whether from parsing or
 * from a callback, is reported with the raw string.
 */
package com.velsarix.android.webview

import android.webkit.JavascriptInterface
import com.velsarix.android.callbacks.PNAppMessageViewJavascriptInterfaceCallbacks
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNAppMessageInternalResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

internal class AppMessageBridge(
	private val callbacks: PNAppMessageViewJavascriptInterfaceCallbacks
) {
	private val json = Json { WebJsonSettings.settings(this) }

	@JavascriptInterface
	fun postMessage(message: String) {
		try {
			val jsonElement = json.decodeFromString(JsonObject.serializer(), message)
			val internalResponse = PNAppMessageInternalResponse.fromData(jsonElement)
			// A null result means the object is not an internal message, so it is handled as a
			// user interaction.
			if (internalResponse != null) {
				callbacks.appMessageViewDidReceiveJavascriptInternalMessage(internalResponse)
			} else {
				val interaction = PNAppMessageInteraction.fromData(
					jsonElement,
					callbacks.currentAppMessage()
				)
				callbacks.appMessageViewDidReceiveJavascriptMessage(interaction)
			}
		} catch (e: Throwable) {
			callbacks.appMessageViewDidFailToDecodeJavascriptMessage(message, e)
		}
	}
}
