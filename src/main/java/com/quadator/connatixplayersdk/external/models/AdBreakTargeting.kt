/*
 * Pairs an optional roll type with an optional break type, serialized by
 * AdBreakTargetingSerializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.AdBreakTargetingSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AdBreakTargetingSerializer::class)
data class AdBreakTargeting(
    val adRollType: AdRollType?,
    val adBreakTypeEnum: AdBreakType?
)
