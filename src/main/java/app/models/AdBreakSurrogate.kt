package app.models

import kotlinx.serialization.Serializable

/**
 * Wire shape of AdBreak: the roll types as their integer values.
 */
@Serializable
internal data class AdBreakSurrogate(
    val types: List<Int>? = null,
    val maxAdPodDuration: Double,
    val maxAdSlotDuration: Double,
    val numberOfAdSlots: Int,
)
