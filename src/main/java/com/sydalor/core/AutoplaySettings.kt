/*
 * Serializable autoplay configuration with viewability thresholds and actions for video end,
 * off-screen and click; onVideoEnd defaults to 1.
 */
package com.sydalor.core

import kotlinx.serialization.Serializable

@Serializable
data class AutoplaySettings(
    val minViewableArea: Float,
    val minViewableAreaTime: Float,
    val onVideoEnd: Int = 1,
    val outOfScreenViewableArea: Float,
    val onOutOfScreen: VideoOutOfScreenAction,
    val onClickAction: VideoOnClickAction,
    val isLegacy: Boolean,
        val type: Float
)
