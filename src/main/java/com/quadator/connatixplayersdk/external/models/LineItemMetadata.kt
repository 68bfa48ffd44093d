/*
 * Holds a line item's id plus optional URL, request and impression caps and reset settings,
 * serialized by LineItemMetadataSerializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.LineItemMetadataSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LineItemMetadataSerializer::class)
data class LineItemMetadata(
    val id: String,
    val url: String?,
    val contentRequestCap: Int?,
    val contentImpressionCap: Int?,
    val resetRequestsCapTime: Int?,
    val resetImpressionCapTime: Int?,
    val resetCapType: ResetCapType?
)
