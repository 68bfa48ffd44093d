package com.quadator.connatixplayersdk.external.models

import app.models.PlayspaceSettingsSerializer
import kotlinx.serialization.Serializable

/**
 * Settings configuration for Playspace functionality.
 *
 * @property playbackMode Playback mode
 * @property defaultSoundMode Default sound mode
 * @property customization UI customization options
 * @property disableAdvertising Whether to disable advertising
 * @property advertising Advertising configuration
 * @property disableClickUrl Whether to disable click URLs
 * @property disableCTARendering Whether to disable call-to-action rendering
 * @property disableStoryProgressBarRendering Whether to disable story progress bar rendering
 * @property disableTitleRendering Whether to disable title rendering
 */
@Serializable(with = PlayspaceSettingsSerializer::class)
data class PlayspaceSettings(
    val playbackMode: PlaybackMode?,
    val defaultSoundMode: DefaultSoundMode?,
    val customization: PlayspaceCustomization?,
    val disableAdvertising: Boolean?,
    val advertising: Advertising?,
    val disableClickUrl: Boolean?,
    val disableCTARendering: Boolean?,
    val disableStoryProgressBarRendering: Boolean?,
    val disableTitleRendering: Boolean?
) {
    /**
     * Sets only playback and sound modes; customization, advertising and every disable flag are
     * null, meaning unset rather than false.
     */
    constructor(playbackMode: PlaybackMode?, defaultSoundMode: DefaultSoundMode?) :
            this(playbackMode, defaultSoundMode, null, null, null, null, null, null, null)
}
