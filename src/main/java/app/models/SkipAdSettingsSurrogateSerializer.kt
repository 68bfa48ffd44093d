/*
 * Reads and writes SkipAdSettingsSurrogate with kotlinx.serialization as three optional, nullable
 * elements: two integers and a double, at indices 0, 1 and 2. The descriptor fixes those indices
 * for childSerializers, deserialize and serialize. Decoding tracks which elements arrived in a bit
 * mask and passes it to the constructor before the three values.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.nullable

object SkipAdSettingsSurrogateSerializer : GeneratedSerializer<SkipAdSettingsSurrogate> {
    /**
     * Each bit mask in deserialize and each index in serialize follows this element order.
     */
    override val descriptor: SerialDescriptor = object :
        PluginGeneratedSerialDescriptor(
            "com.quadator.connatixplayersdk.internal.models.SkipAdSettingsSurrogate", this, 3
        ) {
        init {
            addElement("skippability", isOptional = true)
            addElement("skipAdAfter", isOptional = true)
            addElement("skipMin", isOptional = true)
        }
    }

    /**
     * Entries match descriptor order, and each is nullable because all three elements accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer.nullable,
        IntSerializer.nullable,
        DoubleSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): SkipAdSettingsSurrogate {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var skippability: Int? = null
        var skipAdAfter: Int? = null
        var skipMin: Double? = null
        // Bit n is set when element n is decoded. An input holding skippability and skipMin gives
        // 0b101 = 5.
        var bitField = 0

        // This path runs only when the format guarantees all elements in declared order, so the
        // mask is set to 0b111 without checking indices.
        if (composite.decodeSequentially()) {
            skippability = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer, skippability)
            skipAdAfter = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, skipAdAfter)
            skipMin = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, skipMin)
            bitField = 0b111

            composite.endStructure(descriptor)
            return SkipAdSettingsSurrogate(bitField, skippability, skipAdAfter, skipMin)
        }

        while (true) {
            // Absent keys leave both their variable null and their bit clear. A repeated key
            // overwrites the earlier value. An unknown index raises UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { skippability = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer, skippability); bitField = bitField or 0b1 }
                1 -> { skipAdAfter = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, skipAdAfter); bitField = bitField or 0b10 }
                2 -> { skipMin = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer, skipMin); bitField = bitField or 0b100 }
                else -> throw UnknownFieldException(index)
            }
        }
        // With no keys at all, the constructor gets a mask of 0 and three nulls.
        composite.endStructure(descriptor)
        return SkipAdSettingsSurrogate(bitField, skippability, skipAdAfter, skipMin)
    }

    override fun serialize(encoder: Encoder, value: SkipAdSettingsSurrogate) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.skippability != null) composite.encodeNullableSerializableElement(descriptor, 0, IntSerializer, value.skippability)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.skipAdAfter != null) composite.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.skipAdAfter)
        // All three elements use the same rule: a null is omitted unless the format encodes
        // defaults. For example, skipMin = null yields no element 2, so decoding that output
        // leaves bit 2 clear.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.skipMin != null) composite.encodeNullableSerializableElement(descriptor, 2, DoubleSerializer, value.skipMin)
        composite.endStructure(descriptor)
    }
}
