package com.quadator.connatixplayersdk.external.models

import app.models.PlayspaceCustomizationSerializer
import kotlinx.serialization.Serializable

/**
 * Customization configuration for the Playspace UI.
 *
 * @property logoUrl Optional URL of a custom logo
 * @property orientation Optional story orientation
 */
@Serializable(with = PlayspaceCustomizationSerializer::class)
data class PlayspaceCustomization(
    val logoUrl: String?,
    val orientation: StoryOrientation?
) {
    /**
     * Starts at 0 and has a private setter, so only code in this class can change it. It is
     * declared in the body, not the constructor, so data-class equals, copy and toString ignore
     * it.
     */
    var closeButtonMode = 0
        private set
}
