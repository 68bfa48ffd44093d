/*
 * Describes an ad break: optional roll types, pod and slot duration caps, and a slot count.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.AdBreakSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdBreakSerializer::class)
data class AdBreak(
    val types: List<AdRollType>?,
    val maxAdPodDuration: Double,
    val maxAdSlotDuration: Double,
    val numberOfAdSlots: Int
)
