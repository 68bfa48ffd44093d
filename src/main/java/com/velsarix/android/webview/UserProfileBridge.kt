/*
 * Exposes UserProfile reads and updates to WebView JavaScript. Each posted string is decoded into
 * a BridgeMessage, and its type picks the action. Getters resolve the promise with a single value
 * key. Mutating types first check the data map for required keys and resolve with an empty result,
 * or send "Invalid data object". sendResult turns values that are not String, Number or Boolean
 * into JSON null.
 */
package com.velsarix.android.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.velsarix.android.UserProfile
import com.velsarix.android.util.JsonSupport
import kotlinx.serialization.decodeFromString

@Suppress("unused")
internal class UserProfileBridge(
	private val userProfile: UserProfile,
	override val webView: WebView
) : PromiseBridge() {
	@JavascriptInterface
	fun postMessage(input: String) {
		val message = JsonSupport.json.decodeFromString<BridgeMessage>(input)
		when (message.type) {
			"getExternalId" -> {
				sendResult(message.promiseId, mapOf("value" to userProfile.externalId))
			}
			"append" -> {
				// Needs a key and a values list. The key is stringified and the list is passed on
				// as is; return skips the error below. remove follows the same rules.
				message.data?.let { data ->
					data.toMap()?.let { dataMap ->
						dataMap["key"]?.let { key ->
							(dataMap["values"] as? List<*>)?.let {
								userProfile.append(key.toString(), it)
								sendResult(message.promiseId, mapOf())
								return
							}
						}
					}
				}

				sendError(message.promiseId, "Invalid data object")
			}
			"remove" -> {
				message.data?.let { data ->
					data.toMap()?.let { dataMap ->
						dataMap["key"]?.let { key ->
							(dataMap["values"] as? List<*>)?.let {
								userProfile.remove(key.toString(), it)
								sendResult(message.promiseId, mapOf())
								return
							}
						}
					}
				}

				sendError(message.promiseId, "Invalid data object")
			}
			"requestUserDeletion" -> {
				sendResult(message.promiseId, mapOf())
			}
			"getAnonymousId" -> {
				sendResult(message.promiseId, mapOf("value" to userProfile.anonymousId))
			}
			"trackActivity" -> {
				message.data?.let { data ->
					data.toMap()?.let { dataMap ->
						dataMap["name"]?.let { name ->
							(dataMap["tags"] as? List<*> ?: null)?.let {
								// Each tag is stringified. When tags is missing or not a list, the
								// name-only overload runs instead.
								val tags = it.map { item -> item.toString() }
								userProfile.trackActivity(name.toString(), tags)
							} ?: run {
								userProfile.trackActivity(name.toString())
							}
							sendResult(message.promiseId, mapOf())
							return
						}

						// Reached when the data map has no name.
						sendError(message.promiseId, "Invalid data object")
					}
				}
			}
			"set" -> {
				message.data?.let { data ->
					data.toMap()?.let { dataMap ->
						userProfile.set(HashMap<String, Any>(dataMap))
						sendResult(message.promiseId, mapOf())
						return
					}
				}

				sendError(message.promiseId, "Invalid data object")
			}
			"getSubscriberStatus" -> {
				sendResult(
					message.promiseId,
					mapOf("value" to userProfile.subscriberStatus?.name?.lowercase())
				)
			}
			"isDeleted" -> {
				sendResult(
					message.promiseId, mapOf("value" to userProfile.isDeleted)
				)
			}
			"getToken" -> {
				sendResult(
					message.promiseId, mapOf("value" to userProfile.token)
				)
			}
			else -> {
				sendError(message.promiseId, "UserProfile type not supported")
			}
		}
	}
}
