package com.quadator.connatixplayersdk.external.models

import app.models.AdvertisingSerializer
import kotlinx.serialization.Serializable

// The serialization plugin generates Companion.serializer() returning AdvertisingSerializer.
@Serializable(with = AdvertisingSerializer::class)
data class Advertising(
    val lineItems: List<LineItem>?,
    val blockConnatixDemand: Boolean?,
    val timeBetweenAds: Int?,
    val macros: Map<String, String>?,
    val preRollBreak: Int?,
    val postRollBreak: Int?,
    val maxNumberOfMidRolls: Int?,
    val slidesBeforeFirstAd: Int?,
    val slidesBetweenAds: Int?,
    val timeBeforeFirstAd: Int?,
    val skipAdSettings: SkipAdSettings?,
    val adBreaks: List<AdBreak>?,
    val midRollOnlyOnLongContent: Boolean?,
    val nonlinearPlayerSettings: NonlinearPlayerSettings?,
    val disablePrefetch: Boolean?,
    val disableAdsInBackground: Boolean?,
    val disableImaAdSlotsPreload: Boolean?,
    val cuePoints: CuePointsSettings?,
)
