package com.quadator.connatixplayersdk.external.models

import app.models.LineItemMetadataSerializer
import kotlinx.serialization.KSerializer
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
) {
    companion object {
        /**
         * Returns the same custom serializer named in the annotation, so explicit serializer()
         * calls and automatic lookup agree.
         */
        fun serializer(): KSerializer<LineItemMetadata> = LineItemMetadataSerializer
    }
}
