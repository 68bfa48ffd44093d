/*
 * Serializes GallerySurrogate by hand, with two optional nullable Int elements: style at index 0
 * and orientation at index 1. deserialize reads them either in order or by index, records which
 * ones arrived in a bit mask and passes that mask to the surrogate constructor. serialize writes
 * each element only when it is non-null or the format asks for defaults.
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

object GallerySurrogateSerializer : GeneratedSerializer<GallerySurrogate> {

    /**
     * Element indices here must match the index arguments in deserialize, serialize and
     * childSerializers; the true flag marks each element optional.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.quadator.connatixplayersdk.internal.models.GallerySurrogate", this, 2).apply {
            addElement("style", true)
            addElement("orientation", true)
        }

    override fun deserialize(decoder: Decoder): GallerySurrogate {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        // Bit n is set when element n was read from the input
        var bitMask: Int
        var localstyle: Int?
        var localorientation: Int?
        if (compositeDecoder.decodeSequentially()) {
            // Sequential formats supply every element in declaration order, so both are read and
            // the mask is 3, meaning bits 0 and 1 are set.
            localstyle = compositeDecoder.decodeNullableSerializableElement(desc, 0, IntSerializer, null) as Int?
            localorientation = compositeDecoder.decodeNullableSerializableElement(desc, 1, IntSerializer, null) as Int?
            bitMask = 3
        } else {
            var localDecode = true
            localstyle = null
            localorientation = null
            var mask = 0
            while (localDecode) {
                // Indices come in input order until DECODE_DONE. A repeated index is decoded again
                // and the later value is kept, and any index other than 0 or 1 throws
                // UnknownFieldException.
                val index = compositeDecoder.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> localDecode = false
                    0 -> {
                        localstyle = compositeDecoder.decodeNullableSerializableElement(desc, 0, IntSerializer, localstyle) as Int?
                        mask = mask or 1
                    }
                    1 -> {
                        localorientation = compositeDecoder.decodeNullableSerializableElement(desc, 1, IntSerializer, localorientation) as Int?
                        mask = mask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // For example, input holding only orientation ends with mask 2.
            bitMask = mask
        }
        compositeDecoder.endStructure(desc)
        return GallerySurrogate(bitMask, localstyle, localorientation)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(IntSerializer.nullable, IntSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: GallerySurrogate) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // With a format that omits defaults, style 1 and orientation null writes only the style
        // element.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.style != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 0, IntSerializer, value.style)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 1) || value.orientation != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 1, IntSerializer, value.orientation)
        }
        compositeEncoder.endStructure(desc)
    }

}
