package com.quadator.connatixplayersdk.external.models

import serializers.AdPodTargetingSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdPodTargetingSerializer::class)
 data class AdPodTargeting(
    val targetingType: TargetingType?,
    val adSlotTargetingType: AdSlotTargetingType?,
    val adSlotPositions: List<Double>
)   {
     /**
      * serializer() exposes the same AdPodTargetingSerializer instance the annotation names,
      * keeping direct and annotation-based serialization identical; adSlotPositions is non-null,
      * unlike the two type fields.
      */
     companion object {
         fun serializer(): KSerializer<AdPodTargeting> = AdPodTargetingSerializer.instance
     }
 }
