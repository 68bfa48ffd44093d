package com.velsarix.android.webview

import android.webkit.WebView
import com.velsarix.android.PNHelpers
import com.velsarix.android.extensions.JsonConverter.mapToJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Helper functions for Velsarix JS bridges.
 */
abstract class PromiseBridge {
	abstract val webView: WebView

	/**
	 * Send error message to JS WebView.
	 *
	 * @param promiseId  Id of the promise that should be resolved on javascript side.
	 * @param error Error message passed to javascript resolving function.
	 * */
	fun sendError(promiseId: String, error: String) {
		// The error travels as a one-key object, for example {"error":"Invalid data object"}.
		val data = mapToJsonObject(mapOf("error" to error))
		val stringData = Json.encodeToString<JsonElement>(data)

		// evaluateJavascript must run on the WebView's thread, so delivery is posted to the main
		// thread.
		PNHelpers.runOnMainThread {
			resolvePromiseWithError(promiseId, stringData)
		}
	}

	/**
	 * Send result message to JS WebView.
	 *
	 * @param promiseId  Id of the promise that should be resolved on javascript side.
	 * @param data Data passed to javascript resolving function.
	 * */
	fun sendResult(promiseId: String, data: Map<String, Any?>) {
		// Only strings, numbers and booleans pass through; any other value, lists and maps
		// included, becomes JSON null.
		val stringData = Json.encodeToString(data.mapValues {
			when (it.value) {
				is String -> JsonPrimitive(it.value as String)
				is Number -> JsonPrimitive(it.value as Number)
				is Boolean -> JsonPrimitive(it.value as Boolean)
				else -> JsonNull
			}
		})

		// Encoding happens on the calling bridge thread; only the WebView call is posted to the
		// main thread.
		PNHelpers.runOnMainThread {
			resolvePromise(promiseId, stringData)
		}
	}

	/**
	 * Call _pnResolveMessageTransaction JS function passing error message as parameter.
	 *
	 * @param promiseId Id of the promise to resolve.
	 * @param jsonData  Json data containing one-key object with error message.
	 * */
	private fun resolvePromiseWithError(promiseId: String, jsonData: String) {
		// The error goes in the third argument and the result slot is null.
		webView.evaluateJavascript(
			"javascript:_pnResolveMessageTransaction('%s', null, '%s')".format(escapeJs(promiseId), escapeJs(jsonData)),
			null
		)
	}

	/**
	 * Call _pnResolveMessageTransaction JS function passing data as parameter.
	 *
	 * @param promiseId Id of the promise to resolve.
	 * @param jsonData  Json data passed as the result.
	 * */
	private fun resolvePromise(promiseId: String, jsonData: String) {
		// The result goes in the second argument and the error slot is null.
		webView.evaluateJavascript(
			"javascript:_pnResolveMessageTransaction('%s','%s', null)".format(escapeJs(promiseId), escapeJs(jsonData)),
			null
		)
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private fun escapeJs(value: String) = value.replace("\\", "\\\\").replace("'", "\\'")
}
