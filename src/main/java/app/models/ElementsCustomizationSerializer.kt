/*
 * Converts ElementsCustomization to and from its serialized form by copying each property into an
 * ElementsCustomizationSurrogate and letting the surrogate's serializer do the encoding, then
 * copying the decoded surrogate back. The only value whose type changes on the way is
 * logoPosition: it is stored as its integer value and rebuilt with LogoPosition.fromInt, and a
 * null position stays null in both directions. Every other field is passed across unchanged, so
 * the surrogate's field names and types set the serialized layout.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.ElementsCustomization
import com.quadator.connatixplayersdk.external.models.LogoPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Register this object wherever ElementsCustomization must be serialized; kotlinx.serialization
 * calls serialize and deserialize, and each one delegates to the surrogate serializer.
 */
object ElementsCustomizationSerializer: KSerializer<ElementsCustomization> {

    /**
     * Reuses the surrogate's descriptor so formats see the same element names and structure for
     * both types.
     */
    override val descriptor: SerialDescriptor = ElementsCustomizationSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ElementsCustomization) {
        // Builds a surrogate from value and encodes it in one call; a logo position whose value is
        // 2 is written as the plain integer 2.
        encoder.encodeSerializableValue(
            ElementsCustomizationSurrogate.serializer(), ElementsCustomizationSurrogate(
                responsive = value.responsive,
                ratioWidth = value.ratioWidth,
                ratioHeight = value.ratioHeight,
                fixedWidth = value.fixedWidth,
                fixedHeight = value.fixedHeight,
                showMuteWatermark = value.showMuteWatermark,
                showExpandButton = value.showExpandButton,
                closedCaptionDefault = value.closedCaptionDefault,
                closeButtonMode = value.closeButtonMode,
                iconsColor = value.iconsColor,
                accentColor = value.accentColor,
                tooltipTextColor = value.tooltipTextColor,
                tooltipBackgroundColor = value.tooltipBackgroundColor,
                logoPosition = value.logoPosition?.value,
                logoUrl = value.logoUrl,
                enableNewUI = value.enableNewUI,
                showVideoTitle = value.showVideoTitle,
                displayAdCountdown = value.displayAdCountdown,
                symbolUrl = value.symbolUrl,
                alwaysDisplayControls = value.alwaysDisplayControls,
                playlistThumbnail = value.playlistThumbnail,
                playlistName = value.playlistName,
                playlistDescription = value.playlistDescription,
                thumbnailQuality = value.thumbnailQuality,
                hasExternalFullscreenFunctionality = value.hasExternalFullscreenFunctionality
            )
        )
    }

    override fun deserialize(decoder: Decoder): ElementsCustomization {
        // Errors raised by the surrogate serializer surface here, before any ElementsCustomization
        // is built.
        val surrogate = decoder.decodeSerializableValue(ElementsCustomizationSurrogate.serializer())
        // Copies the surrogate's fields into a new instance; a non-null logoPosition integer is
        // mapped back through LogoPosition.fromInt.
        return ElementsCustomization(
            responsive = surrogate.responsive,
            ratioWidth = surrogate.ratioWidth,
            ratioHeight = surrogate.ratioHeight,
            fixedWidth = surrogate.fixedWidth,
            fixedHeight = surrogate.fixedHeight,
            showMuteWatermark = surrogate.showMuteWatermark,
            showExpandButton = surrogate.showExpandButton,
            closedCaptionDefault = surrogate.closedCaptionDefault,
            iconsColor = surrogate.iconsColor,
            accentColor = surrogate.accentColor,
            tooltipTextColor = surrogate.tooltipTextColor,
            tooltipBackgroundColor = surrogate.tooltipBackgroundColor,
            logoPosition = surrogate.logoPosition?.let {LogoPosition.fromInt(it) },
            logoUrl = surrogate.logoUrl,
            enableNewUI = surrogate.enableNewUI,
            showVideoTitle = surrogate.showVideoTitle,
            displayAdCountdown = surrogate.displayAdCountdown,
            symbolUrl = surrogate.symbolUrl,
            alwaysDisplayControls = surrogate.alwaysDisplayControls,
            playlistThumbnail = surrogate.playlistThumbnail,
            playlistName = surrogate.playlistName,
            playlistDescription = surrogate.playlistDescription,
            thumbnailQuality = surrogate.thumbnailQuality,
            hasExternalFullscreenFunctionality = surrogate.hasExternalFullscreenFunctionality
        )
    }
}
