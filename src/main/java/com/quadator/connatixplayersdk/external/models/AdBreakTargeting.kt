package com.quadator.connatixplayersdk.external.models

import serializers.AdBreakTargetingSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdBreakTargetingSerializer::class)
data class AdBreakTargeting(
    val adRollType: AdRollType?,
    val adBreakTypeEnum: AdBreakType?
) {
    /**
     * The explicit serializer() hands back AdBreakTargetingSerializer's shared instance, matching
     * the class annotation, so both ways of encoding behave the same.
     */
    companion object {
        fun serializer(): KSerializer<AdBreakTargeting> = AdBreakTargetingSerializer.instance
    }
}
