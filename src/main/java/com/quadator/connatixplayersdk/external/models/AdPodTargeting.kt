/*
 * Combines optional targeting and slot-targeting types with a non-null list of slot positions,
 * serialized by AdPodTargetingSerializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.AdPodTargetingSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdPodTargetingSerializer::class)
 data class AdPodTargeting(
    val targetingType: TargetingType?,
    val adSlotTargetingType: AdSlotTargetingType?,
    val adSlotPositions: List<Double>
)
