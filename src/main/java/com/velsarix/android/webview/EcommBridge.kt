/*
 * Handles e-commerce requests from WebView JavaScript. It decodes a BridgeMessage, calls the
 * matching EComm method by message type, and answers through PromiseBridge. The answer is an empty
 * result on success or an error string, keyed by the message's promiseId.
 */
package com.velsarix.android.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.velsarix.android.EComm
import com.velsarix.android.models.PNECommItem
import com.velsarix.android.util.JsonSupport
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

@Suppress("unused")
internal class EcommBridge(
	private val ecomm: EComm,
	override val webView: WebView
) : PromiseBridge() {
	@JavascriptInterface
	fun postMessage(input: String) {
		val message = JsonSupport.json.decodeFromString<BridgeMessage>(input)

		when (message.type) {
			"addToCart" -> {
				// A data object with an items key is required. Items are decoded with the default
				// Json, not the lenient JsonSupport one, so an unknown key inside an item throws.
				// On success, return skips the error below.
				message.data?.let { data ->
					data["items"]?.let { items ->
						ecomm.addToCart(
							Json.decodeFromJsonElement<List<PNECommItem>>(items)
						)
						sendResult(message.promiseId, mapOf())

						return
					}
				}

				sendError(message.promiseId, "Invalid data object")
			}
			"updateCart" -> {
				message.data?.let { data ->
					data["items"]?.let { items ->
						ecomm.updateCart(
							Json.decodeFromJsonElement<List<PNECommItem>>(items)
						)
						sendResult(message.promiseId, mapOf())

						return
					}
				}

				sendError(message.promiseId, "Invalid data object")
			}
			"trackPurchase" -> {
				val data = message.data
				val items = data?.get("items")?.let {
					Json.decodeFromJsonElement<List<PNECommItem>>(it)
				}
				val purchaseId =
					data?.get("purchaseId")?.let {
						// An explicit JSON null is treated like a missing key, so the String
						// decode never sees null.
						if (it != JsonNull) {
							Json.decodeFromJsonElement<String>(it)
						} else null
					}
				val priceValue =
					data?.get("priceValue")?.let {
						if (it != JsonNull) {
							Json.decodeFromJsonElement<String>(it)
						} else null
					}


				when {
					// The first matching branch wins. For example, {items:[…], purchaseId:null,
					// priceValue:"9.99"} takes this branch and passes a null purchaseId. Items
					// with only a purchaseId use the two-argument form.
					items != null && priceValue != null -> ecomm.trackPurchase(
						items,
						purchaseId,
						priceValue as String
					)
					items != null && purchaseId != null -> ecomm.trackPurchase(items, purchaseId)
					items != null -> ecomm.trackPurchase(items)
					else -> ecomm.trackPurchase()
				}

				// Every trackPurchase path resolves with an empty result.
				sendResult(message.promiseId, mapOf())
			}
			"clearCart" -> {
				ecomm.clearCart()
				sendResult(message.promiseId, mapOf())
			}
			else -> {
				sendError(message.promiseId, "Message type not supported")
			}
		}
	}
}
