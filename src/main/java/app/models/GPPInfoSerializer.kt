/*
 * Converts GPPInfo to and from any kotlinx format through a descriptor with two optional nullable
 * string elements, gppString at index 0 and gppSid at index 1. Encoding writes a field only when
 * it is non-null or the format asks for defaults. Decoding fills local variables that start at
 * null, then builds GPPInfo from them after the structure ends. The index numbers must agree
 * across the descriptor, both methods and childSerializers.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object GPPInfoSerializer: GeneratedSerializer<GPPInfo> {
    /**
     * The true flag marks each element optional, so input missing a key is accepted and that field
     * stays null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quadator.connatixplayersdk.internal.models.GPPInfo", this, 2).apply {
        addElement("gppString", true)
        addElement("gppSid", true)
    }


    override fun serialize(
        encoder: Encoder,
        value: GPPInfo
    ) {
        encoder.run {
            val desc = descriptor
            val composable = beginStructure(desc)

            // With a format that omits defaults, a null gppString is skipped entirely rather than
            // written as an explicit null.
            if (composable.shouldEncodeElementDefault(desc, 0) || value.gppString!=null) {
                composable.encodeNullableSerializableElement(desc, 0, StringSerializer, value.gppString)
            }
            if (composable.shouldEncodeElementDefault(desc, 1) || value.gppSid != null) {
                composable.encodeNullableSerializableElement(desc, 1, StringSerializer, value.gppSid)
            }
            composable.endStructure(desc)
        }
    }

    override fun deserialize(decoder: Decoder): GPPInfo {
        decoder.run {
            val desc = descriptor
            val compositeDecoder = beginStructure(desc)

            var gppString: String? = null
            var gppSid: String? = null

            // Formats that deliver elements in descriptor order take this branch, which reads both
            // indices without asking the decoder for keys.
            if (compositeDecoder.decodeSequentially()) {
                gppString = compositeDecoder.decodeNullableSerializableElement(desc, 0, StringSerializer, gppString)
                gppSid = compositeDecoder.decodeNullableSerializableElement(desc, 1, StringSerializer, gppSid)
            } else {
                loop@while (true) {
                    // DECODE_DONE ends the loop, so absent keys leave their variables null; for
                    // example, input holding only gppSid yields GPPInfo(null, gppSid), and any
                    // index other than 0 or 1 throws UnknownFieldException.
                    when (val index = compositeDecoder.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            gppString = compositeDecoder.decodeNullableSerializableElement(desc, 0, StringSerializer, gppString)
                        }
                        1 -> {
                            gppSid = compositeDecoder.decodeNullableSerializableElement(desc, 1, StringSerializer, gppSid)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            compositeDecoder.endStructure(desc)
            return GPPInfo(
                gppString,
                gppSid
            )
        }
    }


    override fun childSerializers(): Array<KSerializer<*>> {
        // The entries follow element index order and are nullable to match the descriptor.
        return arrayOf(StringSerializer.nullable, StringSerializer.nullable)
    }

}
