package app.models

import com.quadator.connatixplayersdk.external.models.AppSettings
import com.quadator.connatixplayersdk.external.models.PlayspaceSettings
import kotlinx.serialization.Serializable

/**
 * Wire shape of PlayspaceConfig; only the ids and the app settings are required.
 */
@Serializable
internal data class PlayspaceConfigSurrogate(
    val playerId: String,
    val customerId: String,
    val appSettings: AppSettings,
    val storyId: String? = null,
    val settings: PlayspaceSettings? = null,
    val customParam1: String? = null,
    val customParam2: String? = null,
    val customParam3: String? = null,
    val customParam4: String? = null,
    val customParam5: String? = null,
)

/**
 * Wire shape of PlayspaceCustomization: the orientation as its integer value.
 */
@Serializable
internal data class PlayspaceCustomizationSurrogate(
    val closeButtonMode: Int? = null,
    val logoUrl: String? = null,
    val orientation: Int? = null,
)
