/*
 * Serializes Gallery through GallerySurrogate. Its style and orientation are stored as their
 * integer values and rebuilt with the enums' fromInt on decode, and null values stay null.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.Gallery
import com.quadator.connatixplayersdk.external.models.GalleryOrientation
import com.quadator.connatixplayersdk.external.models.GalleryStyle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object GallerySerializer : KSerializer<Gallery> {

    /**
     * Shares the surrogate's descriptor, so the encoded shape is that of GallerySurrogate.
     */
    override val descriptor: SerialDescriptor = GallerySurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Gallery) {
        encoder.encodeSerializableValue(
            GallerySurrogate.serializer(), GallerySurrogate(
                style = value.style?.value,
                orientation = value.orientation?.value
            )
        )
    }

    /**
     * Decodes the surrogate first, then maps each non-null integer back to its enum; a null
     * integer gives a null property.
     */
    override fun deserialize(decoder: Decoder): Gallery {
        val surrogate = decoder.decodeSerializableValue(GallerySurrogate.serializer())
        return Gallery(
            style = surrogate.style?.let {
                GalleryStyle.fromInt(it)
            },
            orientation = surrogate.orientation?.let {
                GalleryOrientation.fromInt(it)
            }
        )
    }

}
