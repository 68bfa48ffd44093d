package com.velsarix.android.webview

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A request from a message page to a bridge: what to do, the promise to answer and its data.
 */
@Serializable
internal data class BridgeMessage(
	val type: String,
	val promiseId: String,
	val data: JsonObject? = null
)
