package com.velsarix.android.models

import kotlinx.serialization.Serializable

/**
 * Sealed, so every configuration kind must be declared here.
 */
sealed interface PNAnimationConfig {
    // Animation configuration that turns animations off
    @Serializable
    object Disabled : PNAnimationConfig
}
