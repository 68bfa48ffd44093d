/*
 * Serializes PlayspaceCustomizationSurrogate by hand, with three optional nullable elements:
 * closeButtonMode (Int, index 0), logoUrl (String, index 1) and orientation (Int, index 2).
 * Decoding reads them sequentially or by index, records each arrival as a bit in a mask and passes
 * the mask with the values to the surrogate constructor. Encoding skips any null element unless
 * the format asks for defaults to be written.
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

object PlayspaceCustomizationSurrogateSerializer : GeneratedSerializer<PlayspaceCustomizationSurrogate> {

    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.quadator.connatixplayersdk.internal.models.PlayspaceCustomizationSurrogate", this, 3).apply {
            addElement("closeButtonMode", true)
            addElement("logoUrl", true)
            addElement("orientation", true)
        }

    override fun deserialize(decoder: Decoder): PlayspaceCustomizationSurrogate {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        // Bit n is set when element n was read from the input
        var bitMask: Int
        var localclosebuttonMode: Int?
        var localLogoUrl: String?
        var localOrientation: Int?
        if (compositeDecoder.decodeSequentially()) {
            localclosebuttonMode = compositeDecoder.decodeNullableSerializableElement(desc, 0, IntSerializer, null) as Int?
            localLogoUrl = compositeDecoder.decodeNullableSerializableElement(desc, 1, StringSerializer, null) as String?
            localOrientation = compositeDecoder.decodeNullableSerializableElement(desc, 2, IntSerializer, null) as Int?
            bitMask = 7
        } else {
            var localDecode = true
            localclosebuttonMode = null
            localLogoUrl = null
            localOrientation = null
            var mask = 0
            while (localDecode) {
                // Elements can arrive in any order and any of them may be missing. The loop stops
                // at DECODE_DONE and rejects an unknown index with UnknownFieldException, and a
                // key seen twice keeps its later value.
                val index = compositeDecoder.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> localDecode = false
                    0 -> {
                        localclosebuttonMode = compositeDecoder.decodeNullableSerializableElement(desc, 0, IntSerializer, localclosebuttonMode) as Int?
                        mask = mask or 1
                    }
                    1 -> {
                        localLogoUrl = compositeDecoder.decodeNullableSerializableElement(desc, 1, StringSerializer, localLogoUrl) as String?
                        mask = mask or 2
                    }
                    2 -> {
                        localOrientation = compositeDecoder.decodeNullableSerializableElement(desc, 2, IntSerializer, localOrientation) as Int?
                        mask = mask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // For input with logoUrl and orientation but no closeButtonMode, the mask is 2 or 4,
            // which is 6.
            bitMask = mask
        }
        // Closes the structure opened by beginStructure before the result is built.
        compositeDecoder.endStructure(desc)
        return PlayspaceCustomizationSurrogate(bitMask, localclosebuttonMode, localLogoUrl, localOrientation)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One nullable Int serializer serves both Int elements, and the array order matches the
        // descriptor indices.
        val intNullable = IntSerializer.nullable
        return arrayOf(intNullable, StringSerializer.nullable, intNullable)
    }

    override fun serialize(encoder: Encoder, value: PlayspaceCustomizationSurrogate) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // Each check lets a null element be left out of the output. With a format that encodes
        // defaults, shouldEncodeElementDefault returns true and the null is written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.closeButtonMode != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 0, IntSerializer, value.closeButtonMode)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 1) || value.logoUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 1, StringSerializer, value.logoUrl)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 2) || value.orientation != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 2, IntSerializer, value.orientation)
        }
        compositeEncoder.endStructure(desc)
    }

}
