/*
 * Serializable holder for player UI customization settings. Every field except closeButtonMode is
 * nullable and defaults to null, so a key missing from input decodes as null. closeButtonMode is
 * never null and decodes as 0 when absent.
 */
package app.models

import kotlinx.serialization.Serializable

/**
 * With default encoder settings, fields still equal to their defaults, such as a null color or a
 * closeButtonMode of 0, are left out of the output.
 */
@Serializable
data class ElementsCustomizationSurrogate(
    val responsive: Boolean? = null,
    val ratioWidth: Int? = null,
    val ratioHeight: Int? = null,
    val fixedWidth: Int? = null,
    val fixedHeight: Int? = null,
    val showMuteWatermark: Boolean? = null,
    val showExpandButton: Boolean? = null,
    val closedCaptionDefault: Boolean? = null,
    val closedButtonState: Int? = null,
    val iconsColor: String? = null,
    val accentColor: String? = null,
    val tooltipTextColor: String? = null,
    val tooltipBackgroundColor: String? = null,
    val logoPosition: Int? = null,
    val logoUrl: String? = null,
    val enableNewUI: Boolean? = null,
    val showVideoTitle: Boolean? = null,
    val displayAdCountdown: Boolean? = null,
    val symbolUrl: String? = null,
    val alwaysDisplayControls: Boolean? = null,
    val playlistThumbnail: String? = null,
    val playlistName: String? = null,
    val playlistDescription: String? = null,
    val thumbnailQuality: Int? = null,
    val hasExternalFullscreenFunctionality: Boolean? = null,
    val closeButtonMode: Int = 0,
)
