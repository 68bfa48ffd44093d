/*
 * Holds the player configuration as sixteen nullable settings, so any of them can be left unset.
 * Encoding and decoding go through ElementsSettingsSerializer, not a generated serializer.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable
import app.models.ElementsSettingsSerializer

@Serializable(ElementsSettingsSerializer::class)
data class ElementsSettings(
    val playbackMode: PlaybackMode?,
    val defaultSoundMode: DefaultSoundMode?,
    val nextVideoMode: NextVideoMode?,
    val customization: ElementsCustomization?,
    val playlist: List<PlaylistItem>?,
    val disableAdvertising: Boolean?,
    val advertising: Advertising?,
    val disableClickUrl: Boolean?,
    val outstreamAdAsContent: Boolean?,
    val pauseAdWhenFinished: Boolean?,
    val outstreamSettings: OutstreamSettings?,
    val granularCompletionReporting: Boolean?,
    val useLowestQualityOutOfView: Boolean?,
    val gallery: Gallery?,
    val queryJsTargeting: Map<String, String>?,
    val forceSourceItemId: String?,
) {
    /**
     * Fills only the three playback-related settings. It passes null for the other thirteen in
     * primary-constructor order, so adding or reordering primary parameters means updating this
     * list too.
     */
    constructor(
        playbackMode: PlaybackMode?,
        defaultSoundMode: DefaultSoundMode?,
        nextVideoMode: NextVideoMode?
    ) : this(
        playbackMode,
        defaultSoundMode,
        nextVideoMode,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )
}
