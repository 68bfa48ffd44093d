/*
 * Holds the optional ad-break and ad-pod targeting of a line item, each field encoded through its
 * own custom serializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.AdBreakTargetingSerializer
import app.models.AdPodTargetingSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LineItemAdBreakSettings (
    @Serializable(with = AdBreakTargetingSerializer::class) val adBreakTargeting: AdBreakTargeting?,
    @Serializable(with = AdPodTargetingSerializer::class) val adPodTargeting: AdPodTargeting?
)
