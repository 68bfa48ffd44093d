/*
 * Holds serializable cue point settings: an optional list of dynamic cue points plus optional
 * prefetch and timeout integers.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class CuePointsSettings(
    //Dynamic Cue Points Array
    val dynamicCuePoints: List<Double>?,
    val cuePointsPrefetchTime: Int?,
    val cuePointsTimeout: Int?
)
