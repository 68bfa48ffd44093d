/*
 * Lets WebView JavaScript pause, resume and query push notification state. Each posted string is
 * decoded into a BridgeMessage, and its type picks the PushNotifications call. Every known type
 * resolves the promise by promiseId, either with an empty result or with a single value key
 * holding a Boolean. Unknown types resolve it through the error argument instead.
 */
package com.velsarix.android.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.velsarix.android.PushNotifications
import com.velsarix.android.util.JsonSupport
import kotlinx.serialization.decodeFromString

@Suppress("unused")
internal class PushNotificationsBridge(
	private val pushNotifications: PushNotifications,
	override val webView: WebView
) : PromiseBridge() {
	@JavascriptInterface
	fun postMessage(input: String) {
		val message = JsonSupport.json.decodeFromString<BridgeMessage>(input)
		when (message.type) {
			"resume" -> {
				pushNotifications.resume()
				sendResult(message.promiseId, mapOf())
			}
			"isPaused" -> {
				// A Boolean is sent as a JSON boolean, e.g. {"value":true}.
				sendResult(message.promiseId, mapOf("value" to pushNotifications.isPaused()))
			}
			"pause" -> {
				pushNotifications.pause()
				sendResult(message.promiseId, mapOf())
			}
			"isSubscribed" -> {
				sendResult(message.promiseId, mapOf("value" to pushNotifications.isSubscribed()))
			}
			"isEligibleToPrompt" -> {
				sendResult(message.promiseId, mapOf("value" to pushNotifications.isEligibleToPrompt()))
			}
			else -> {
				sendError(message.promiseId, "PushNotifications type not supported")
			}
		}
	}
}
