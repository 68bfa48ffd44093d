/*
 * Holds the player's layout, control, colour, logo and playlist display options as nullable values
 * that are encoded and decoded by a custom serializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.ElementsCustomizationSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through ElementsCustomizationSerializer, not the plugin-generated
 * serializer, so that class decides the field names and null handling.
 */
@Serializable(with = ElementsCustomizationSerializer::class)
data class ElementsCustomization(
    val responsive: Boolean?,
    val ratioWidth: Int?,
    val ratioHeight: Int?,
    val fixedWidth: Int?,
    val fixedHeight: Int?,
    val showMuteWatermark: Boolean?,
    val showExpandButton: Boolean?,
    val closedCaptionDefault: Boolean?,
    val iconsColor: String?,
    val accentColor: String?,
    val tooltipTextColor: String?,
    val tooltipBackgroundColor: String?,
    val logoPosition: LogoPosition?,
    val logoUrl: String?,
    val enableNewUI: Boolean?,
    val showVideoTitle: Boolean?,
    val displayAdCountdown: Boolean?,
    val symbolUrl: String?,
    val alwaysDisplayControls: Boolean?,
    val playlistThumbnail: String?,
    val playlistName: String?,
    val playlistDescription: String?,
    val thumbnailQuality: Int?,
    val hasExternalFullscreenFunctionality: Boolean?,
    ) {

    /**
     * Declared outside the constructor, so data-class equals, hashCode, toString and copy ignore
     * it; it starts at 0 and only code in this class can change it.
     */
    var closeButtonMode: Int = 0
        private set
}
