/*
 * Describes a player configuration that implements PlayerConfig. It needs a player id, a customer
 * id and app settings, and leaves every other field nullable. Only appSettings is declared var, so
 * it can be replaced after construction.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.ElementsConfigSerializer
import com.quadator.connatixplayersdk.external.interfaces.PlayerConfig
import kotlinx.serialization.Serializable

/**
 * Serialization goes through the custom ElementsConfigSerializer, not a generated serializer, so
 * renaming or adding fields also means changing that serializer.
 */
@Serializable(with = ElementsConfigSerializer::class)
data class ElementsConfig(
    override val playerId: String,
    override val customerId: String,
    override var appSettings: AppSettings,
    val settings: ElementsSettings?,
    val mediaIdList: List<String>?,
    val useMediaIdListAsPlaylist: Boolean?,
    val playlistId: String?,
    val servingRuleId: String?,
    val customParam1: String?,
    val customParam2: String?,
    val customParam3: String?,
    val customParam4: String?,
    val customParam5: String?,
) : PlayerConfig {

    /**
     * Sets all ten optional fields to null.
     */
    constructor(playerId: String, customerId: String, appSettings: AppSettings) : this(
        playerId, customerId, appSettings, null, null, null, null, null, null, null, null, null, null
    )

    /**
     * Keeps settings and sets the other nine optional fields to null.
     */
    constructor(playerId: String, customerId: String, appSettings: AppSettings, settings: ElementsSettings) : this(
        playerId, customerId, appSettings, settings, null, null, null, null, null, null, null, null, null
    )
}
