/*
 * Serializes PlayspaceCustomization through PlayspaceCustomizationSurrogate, writing
 * closeButtonMode and logoUrl as they are and orientation as its integer value.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.PlayspaceCustomization
import com.quadator.connatixplayersdk.external.models.StoryOrientation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PlayspaceCustomizationSerializer : KSerializer<PlayspaceCustomization> {

    /**
     * Uses the surrogate's descriptor, so the encoded layout is the surrogate's.
     */
    override val descriptor: SerialDescriptor = PlayspaceCustomizationSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PlayspaceCustomization) {
        // Builds the surrogate inline and encodes it with the surrogate's serializer.
        encoder.encodeSerializableValue(
            PlayspaceCustomizationSurrogate.serializer(), PlayspaceCustomizationSurrogate(
                closeButtonMode = value.closeButtonMode,
                logoUrl = value.logoUrl,
                orientation = value.orientation?.value
            )
        )
    }

    override fun deserialize(decoder: Decoder): PlayspaceCustomization {
        val surrogate = decoder.decodeSerializableValue(PlayspaceCustomizationSurrogate.serializer())
        // Takes logoUrl directly and turns a non-null orientation integer back into a
        // StoryOrientation with fromInt; a null orientation stays null.
        return PlayspaceCustomization(
            logoUrl = surrogate.logoUrl,
            orientation = surrogate.orientation?.let {
                StoryOrientation.fromInt(it)
            }
        )
    }

}
