package app.models

import kotlinx.serialization.Serializable

/**
 * Wire shape of OutstreamSettings: enums as their integer values, every field optional.
 */
@Serializable
internal data class OutstreamSettingsSurrogate(
    val initialRendering: Int? = null,
    val houseScreenColor: String? = null,
    val totalAdBreakLength: Int? = null,
    val endAdBreakPolicy: Int? = null,
)
