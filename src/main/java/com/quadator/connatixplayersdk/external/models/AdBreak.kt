package com.quadator.connatixplayersdk.external.models

import app.models.AdBreakSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdBreakSerializer::class)
data class AdBreak(
    val types: List<AdRollType>?,
    val maxAdPodDuration: Double,
    val maxAdSlotDuration: Double,
    val numberOfAdSlots: Int
) {
    /**
     * The companion serializer() returns the same custom AdBreakSerializer instance named in the
     * annotation, so explicit and annotation-driven lookups agree.
     */
    companion object {
        fun serializer(): KSerializer<AdBreak> = AdBreakSerializer.instance
    }
}
