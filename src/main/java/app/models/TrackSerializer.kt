/*
 * Serializes Track by converting it to TrackSurrogate, whose type is a plain Int, and decodes by
 * the reverse conversion.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.Track
import com.quadator.connatixplayersdk.external.models.TrackType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TrackSerializer : KSerializer<Track> {
    override val descriptor: SerialDescriptor = TrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Track {
        val w = decoder.decodeSerializableValue(TrackSurrogate.serializer())
        // A null type stays null; otherwise the stored Int goes through TrackType.fromInt.
        return Track(
            w.file,
            w.type?.let {TrackType.fromInt(it)},
            w.code,
            w.title,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: Track
    ) {
        // Arguments are positional, so they must stay in the order file, type, code, title; type
        // is written as its value number.
        val w = TrackSurrogate(
            value.file,
            value.type?.value,
            value.code,
            value.title
        )
        return encoder.encodeSerializableValue(TrackSurrogate.serializer(), w)
    }

}
