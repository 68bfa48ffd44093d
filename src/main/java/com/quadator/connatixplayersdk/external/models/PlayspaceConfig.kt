package com.quadator.connatixplayersdk.external.models

import com.quadator.connatixplayersdk.external.interfaces.PlayerConfig
import app.models.PlayspaceConfigSerializer
import kotlinx.serialization.Serializable

/**
 * Configuration model for Playspace functionality.
 *
 * @property playerId The identifier of the player
 * @property customerId The customer identifier
 * @property appSettings Application-level settings
 * @property settings Optional Playspace-specific settings
 * @property storyId Optional story identifier
 * @property customParam1 Optional custom parameter
 * @property customParam2 Optional custom parameter
 * @property customParam3 Optional custom parameter
 * @property customParam4 Optional custom parameter
 * @property customParam5 Optional custom parameter
 */
@Serializable(with = PlayspaceConfigSerializer::class)
data class PlayspaceConfig(
    override val playerId: String,
    override val customerId: String,
    override var appSettings: AppSettings,
    val settings: PlayspaceSettings?,
    val storyId: String?,
    val customParam1: String?,
    val customParam2: String?,
    val customParam3: String?,
    val customParam4: String?,
    val customParam5: String?
) : PlayerConfig {
    /**
     * Convenience overload for callers with only the required fields; settings, storyId and all
     * five custom parameters become null. Keeps Java callers from passing ten arguments.
     */
    constructor(playerId: String, customerId: String, appSettings: AppSettings) :
            this(
                playerId,
                customerId,
                appSettings,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )

    /**
     * Same as the three-argument form but with Playspace settings supplied; storyId and the custom
     * parameters stay null. Settings is non-null here, unlike the primary constructor.
     */
    constructor(playerId: String, customerId: String, appSettings: AppSettings, settings: PlayspaceSettings) :
            this(
                playerId,
                customerId,
                appSettings,
                settings,
                null,
                null,
                null,
                null,
                null,
                null
            )
}
