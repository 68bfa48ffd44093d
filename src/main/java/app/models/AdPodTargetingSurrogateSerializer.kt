/*
 * Reads and writes AdPodTargetingSurrogate with kotlinx.serialization, using three elements in
 * fixed order: two nullable integers and a list of doubles. The descriptor sets the element
 * indices, and childSerializers, deserialize and serialize all rely on them. Decoding records
 * which elements arrived in a bit mask and passes that mask to the constructor along with the
 * values.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.nullable

object AdPodTargetingSurrogateSerializer : GeneratedSerializer<AdPodTargetingSurrogate> {
    /**
     * Element order sets indices 0, 1 and 2. The masks 0b1, 0b10 and 0b100 in deserialize depend
     * on it.
     */
    override val descriptor: SerialDescriptor = object :
        PluginGeneratedSerialDescriptor(
            "com.quadator.connatixplayersdk.internal.models.AdPodTargetingSurrogate", this, 3
        ) {
        init {
            addElement("targetingType", isOptional = true)
            addElement("adSlotTargetingType", isOptional = true)
            // Unlike the two integers, this element is not optional.
            addElement("adSlotPositions", isOptional = false)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer.nullable,
        IntSerializer.nullable,
        ArrayListSerializer(DoubleSerializer)
    )

    override fun deserialize(decoder: Decoder): AdPodTargetingSurrogate {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var targetingType: Int? = null
        var adSlotTargetingType: Int? = null
        var adSlotPositions: List<Double>? = null
        // Bit n is set once element n is decoded. Input holding only adSlotPositions leaves the
        // mask at 0b100 = 4.
        var bitField = 0

        // This path runs only when the format promises every element in declared order, so all
        // three are read without index lookup and every bit is set.
        if (composite.decodeSequentially()) {
            targetingType = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer, targetingType)
            adSlotTargetingType = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, adSlotTargetingType)
            adSlotPositions = composite.decodeSerializableElement(descriptor, 2, ArrayListSerializer(DoubleSerializer), adSlotPositions)
            bitField = 0b111

            composite.endStructure(descriptor)
            return AdPodTargetingSurrogate(bitField, adSlotPositions, targetingType, adSlotTargetingType)
        }

        while (true) {
            // Keys may come in any order or be absent. An index outside 0..2 raises
            // UnknownFieldException. A repeated key overwrites the earlier value, and its bit
            // stays set.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { targetingType = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer, targetingType); bitField = bitField or 0b1 }
                1 -> { adSlotTargetingType = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, adSlotTargetingType); bitField = bitField or 0b10 }
                2 -> { adSlotPositions = composite.decodeSerializableElement(descriptor, 2, ArrayListSerializer(DoubleSerializer), adSlotPositions); bitField = bitField or 0b100 }
                else -> throw UnknownFieldException(index)
            }
        }
        // If index 2 never appeared, the constructor receives a null adSlotPositions and a clear
        // bit 2.
        composite.endStructure(descriptor)
        return AdPodTargetingSurrogate(bitField, adSlotPositions, targetingType, adSlotTargetingType)
    }

    override fun serialize(encoder: Encoder, value: AdPodTargetingSurrogate) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // A null integer is skipped unless the format asks for defaults. For example,
        // targetingType = null writes no element 0, so decoding that output leaves bit 0 clear.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.targetingType != null) composite.encodeNullableSerializableElement(descriptor, 0, IntSerializer, value.targetingType)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.adSlotTargetingType != null) composite.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.adSlotTargetingType)
        // The positions list is always written, with no default check.
        composite.encodeSerializableElement(descriptor, 2, ArrayListSerializer(DoubleSerializer), value.adSlotPositions)
        composite.endStructure(descriptor)
    }
}
