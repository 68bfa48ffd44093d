/*
 * Reads and writes TrackSurrogate field by field through a four-element descriptor: file, type,
 * code and title at indices 0 to 3, all optional and nullable, with type an Int and the rest
 * strings. serialize skips null fields unless the format encodes defaults, and deserialize
 * collects values into locals before constructing the result once the structure ends. Changing a
 * field means updating the descriptor, both methods and childSerializers together, since they are
 * matched only by index.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TrackSurrogateSerializer:
    GeneratedSerializer<TrackSurrogate> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.quadator.connatixplayersdk.internal.models.TrackSurrogate", this, 4).apply {
            addElement("file", true)
            addElement("type", true)
            addElement("code", true)
            addElement("title", true)
        }

    override fun serialize(encoder: Encoder, value: TrackSurrogate) {
        encoder.run {
            val desc = descriptor
            val composable = beginStructure(desc)

            // For example, under a format that omits defaults, TrackSurrogate with only file set
            // writes just the file element and nothing for the three null fields.
            if (composable.shouldEncodeElementDefault(desc, 0) || value.file!=null) {
                composable.encodeNullableSerializableElement(desc, 0, StringSerializer, value.file)
            }
            if (composable.shouldEncodeElementDefault(desc, 1) || value.type !=null) {
                composable.encodeNullableSerializableElement(desc, 1, IntSerializer, value.type)
            }
            if (composable.shouldEncodeElementDefault(desc, 2) || value.code!=null) {
                composable.encodeNullableSerializableElement(desc, 2, StringSerializer, value.code)
            }
            if (composable.shouldEncodeElementDefault(desc, 3) || value.title !=null) {
                composable.encodeNullableSerializableElement(desc, 3, StringSerializer, value.title)
            }
            composable.endStructure(desc)
        }
    }

    override fun deserialize(decoder: Decoder): TrackSurrogate {
        decoder.run {
            val desc = descriptor
            val compositeDecoder = beginStructure(desc)

            var file:String? = null
            var type:Int? = null
            var code:String? = null
            var title:String? = null

            if (compositeDecoder.decodeSequentially()) { // sequential decoding protocol
                // In this branch every element is read once, in index order, so null is passed as
                // the previous value.
                file = compositeDecoder.decodeNullableSerializableElement(desc, 0, StringSerializer,null)
                type = compositeDecoder.decodeNullableSerializableElement(desc, 1, IntSerializer,null)
                code = compositeDecoder.decodeNullableSerializableElement(desc, 2, StringSerializer,null)
                title = compositeDecoder.decodeNullableSerializableElement(desc, 3, StringSerializer,null)
            } else {
                    // Keys may arrive in any order or be missing; for example, input with only
                    // type 1 decodes to TrackSurrogate(null, 1, null, null), and an index outside
                    // 0 to 3 throws UnknownFieldException.
                    loop@while (true) {
                        when (val index = compositeDecoder.decodeElementIndex(desc)) {
                            CompositeDecoder.DECODE_DONE -> break@loop
                            // Each branch passes the variable's current value as the previous
                            // value for that element.
                            0 -> file = compositeDecoder.decodeNullableSerializableElement(desc, 0, StringSerializer,file)
                            1 -> type = compositeDecoder.decodeNullableSerializableElement(desc, 1, IntSerializer,type)
                            2 -> code = compositeDecoder.decodeNullableSerializableElement(desc, 2, StringSerializer,code)
                            3 -> title = compositeDecoder.decodeNullableSerializableElement(desc, 3, StringSerializer,title)
                            else -> throw UnknownFieldException(index)
                        }
                    }
            }
            compositeDecoder.endStructure(desc)
            return TrackSurrogate(
                file,
                type,
                code,
                title
            )
        }
    }

    /**
     * Order and nullability here must match the descriptor's elements, with IntSerializer at index
     * 1 for type.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable
    )


}
