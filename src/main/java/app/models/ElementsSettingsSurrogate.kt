/*
 * Holds element player settings for serialization. Every property is nullable and defaults to
 * null, so any subset of keys can be decoded and absent keys stay null.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.Advertising
import com.quadator.connatixplayersdk.external.models.ElementsCustomization
import com.quadator.connatixplayersdk.external.models.Gallery
import com.quadator.connatixplayersdk.external.models.OutstreamSettings
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, each one is optional when decoding. When encoding,
 * properties equal to their null default are left out unless the format is set to encode defaults.
 */
@Serializable
internal data class ElementsSettingsSurrogate(
    val playbackMode: Int? = null,
    val defaultSoundMode: Int? = null,
    val nextVideoMode: Int? = null,
    val customization: ElementsCustomization? = null,
    val playlist: List<String>? = null,
    val disableAdvertising: Boolean? = null,
    val advertising: Advertising? = null,
    val disableClickUrl: Boolean? = null,
    val outstreamAdAsContent: Boolean? = null,
    val pauseAdWhenFinished: Boolean? = null,
    val outstreamSettings: OutstreamSettings? = null,
    val granularCompletionReporting: Boolean? = null,
    val useLowestQualityOutOfView: Boolean? = null,
    val gallery: Gallery? = null,
    val queryJsTargeting: Map<String, String>? = null,
    val forceSourceItemId: String? = null,
)
