/*
 * Declares the serializable shape of the advertising options. Every property is nullable and
 * defaults to null, so a key missing from the input decodes as null.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.CuePointsSettings
import com.quadator.connatixplayersdk.external.models.NonlinearPlayerSettings
import com.quadator.connatixplayersdk.external.models.SkipAdSettings
import kotlinx.serialization.Serializable

/**
 * Each inner line-item list, each macro map value and each ad-break entry is encoded by the
 * serializer named on its element type, not by that type's default serializer.
 */
@Serializable
internal data class AdvertisingSurrogate(
    val lineItems: List<@Serializable(with = LineItemSettingsListSerializer::class) List<LineItemSettings>>? = null,
    val blockConnatixDemand: Boolean? = null,
    val timeBetweenAds: Int? = null,
    val macros: Map<String, @Serializable(with = MacroSerializer::class) Macro>? = null,
    val preRollBreak: Int? = null,
    val postRollBreak: Int? = null,
    val maxNumberOfMidRolls: Int? = null,
    val slidesBeforeFirstAd: Int? = null,
    val slidesBetweenAds: Int? = null,
    val timeBeforeFirstAd: Int? = null,
    val skipAdSettings: SkipAdSettings? = null,
    val adBreaks: List<@Serializable(with = AdBreakSerializer::class) AdBreak>? = null,
    val midRollOnlyOnLongContent: Boolean? = null,
    val nonlinearPlayerSettings: NonlinearPlayerSettings? = null,
    val disablePrefetch: Boolean? = null,
    val disableAdsInBackground: Boolean? = null,
    val disableImaAdSlotsPreload: Boolean? = null,
    val cuePoints: CuePointsSettings? = null
)
