/*
 * Holds one line item's settings, such as its cpm, caps, timing, skip, ad-break and viewability
 * options. Every field except id is nullable. Encoding goes through a custom serializer instead of
 * generated code.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.LineItemSerializer
import kotlinx.serialization.Serializable

/**
 * prebidJsBidParamsJSONString is kept as a raw string, and nothing in this class parses it.
 */
@Serializable(with = LineItemSerializer::class)
data class LineItem(
	val id: String,
	val title: String?,
	val cpm: String?,
	val url: String?,
	val priority: Priority?,
	val contentRequestCap: Int?,
	val contentImpressionCap: Int?,
	val ignoreFilledRequests: Boolean?,
	val excludedSlots: List<ExcludedSlots>?,
	val viewability: Boolean?,
	val sound: Boolean?,
	val externalHlsFile: String?,
	val externalMediaFile: String?,
	val useVastUrlOnDemand: Boolean?,
	val timeBetweenRequests: Int?,
	val headerBidderTimeout: Int?,
	val resetRequestsCapTime: Int?,
	val resetImpressionsCapTime: Int?,
	val resetCapType: ResetCapType?,
	val skipMode: SkipMode?,
	val adBreakSettings: List<LineItemAdBreakSettings>?,
	val pauseAdOutOfView: AdViewabilityPolicy?,
	val nonlinearLineItemSettings: NonlinearLineItemSettings?,
	val prebidJsBidParamsJSONString: String?,
)
