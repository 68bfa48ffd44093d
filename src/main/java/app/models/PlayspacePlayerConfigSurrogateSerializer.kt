/*
 * Hand-written kotlinx.serialization serializer, in plugin-generated form, for the ten elements of
 * PlayspacePlayerConfigSurrogate. The descriptor fixes each element's name and index,
 * childSerializers gives the serializer for each index, and deserialize and serialize read and
 * write by those same indices, so all four must change together. playerId, customerId and
 * _appSettings are required. The other seven are optional strings or settings that stay null when
 * absent and are skipped on output when null.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.AppSettings
import com.quadator.connatixplayersdk.external.models.PlayspaceSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PlayspacePlayerConfigSurrogateSerializer : GeneratedSerializer<PlayspacePlayerConfigSurrogate> {
    /**
     * The serial name and the element count of 10 identify the structure to formats. Passing this
     * object as the generated serializer lets the descriptor take its element descriptors from
     * childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.quadator.connatixplayersdk.internal.models.PlayspacePlayerConfigSurrogate",
            PlayspacePlayerConfigSurrogateSerializer,
            10,
        )
            .apply {
                // The second argument marks an element optional. Indices follow call order, so
                // playerId is 0 and customParam5 is 9, and the key for appSettings is
                // _appSettings.
                addElement("playerId", false)
                addElement("customerId", false)
                addElement("_appSettings", false)
                addElement("storyId", true)
                addElement("settings", true)
                addElement("customParam1", true)
                addElement("customParam2", true)
                addElement("customParam3", true)
                addElement("customParam4", true)
                addElement("customParam5", true)
            }

    /**
     * Entry i serializes descriptor element i. Optional elements use nullable wrappers so a null
     * value can be written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            AppSettingsSerializer,
            StringSerializer.nullable,
            PlayspaceSettingsSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): PlayspacePlayerConfigSurrogate {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Every element starts as null so that an absent element can be detected after decoding.
        var playerId: String? = null
        var customerId: String? = null
        var appSettings: AppSettings? = null
        var storyId: String? = null
        var settings: PlayspaceSettings? = null
        var customParam1: String? = null
        var customParam2: String? = null
        var customParam3: String? = null
        var customParam4: String? = null
        var customParam5: String? = null

        // Formats that promise every element in index order return true here and are read straight
        // through. Formats such as JSON return false and go through the index loop.
        if (composite.decodeSequentially()) {
            playerId = composite.decodeStringElement(desc, 0)
            customerId = composite.decodeStringElement(desc, 1)
            appSettings = composite.decodeSerializableElement(desc, 2, AppSettingsSerializer)
            storyId = composite.decodeNullableSerializableElement(desc, 3, StringSerializer)
            settings = composite.decodeNullableSerializableElement(desc, 4, PlayspaceSettingsSerializer)
            customParam1 = composite.decodeNullableSerializableElement(desc, 5, StringSerializer)
            customParam2 = composite.decodeNullableSerializableElement(desc, 6, StringSerializer)
            customParam3 = composite.decodeNullableSerializableElement(desc, 7, StringSerializer)
            customParam4 = composite.decodeNullableSerializableElement(desc, 8, StringSerializer)
            customParam5 = composite.decodeNullableSerializableElement(desc, 9, StringSerializer)
        } else {
            loop@ while (true) {
                // Returns the index of the next element present in the input, or -1 when the
                // structure ends. Keys may arrive in any order, and absent ones are never visited.
                val index = composite.decodeElementIndex(desc)
                // Any index outside -1 to 9 raises UnknownFieldException.
                when (index) {
                    -1 -> break@loop
                    0 -> playerId = composite.decodeStringElement(desc, 0)
                    1 -> customerId = composite.decodeStringElement(desc, 1)
                    // The current value is passed as the previous one, which a format may use when
                    // the same element repeats.
                    2 -> appSettings = composite.decodeSerializableElement(desc, 2, AppSettingsSerializer, appSettings)
                    3 -> storyId = composite.decodeNullableSerializableElement(desc, 3, StringSerializer, storyId)
                    4 -> settings = composite.decodeNullableSerializableElement(desc, 4, PlayspaceSettingsSerializer, settings)
                    5 -> customParam1 = composite.decodeNullableSerializableElement(desc, 5, StringSerializer, customParam1)
                    6 -> customParam2 = composite.decodeNullableSerializableElement(desc, 6, StringSerializer, customParam2)
                    7 -> customParam3 = composite.decodeNullableSerializableElement(desc, 7, StringSerializer, customParam3)
                    8 -> customParam4 = composite.decodeNullableSerializableElement(desc, 8, StringSerializer, customParam4)
                    9 -> customParam5 = composite.decodeNullableSerializableElement(desc, 9, StringSerializer, customParam5)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure opened by beginStructure, and runs only after every element has
        // been consumed.
        composite.endStructure(desc)
        // Required elements are asserted with !!, so input lacking playerId, customerId or
        // _appSettings throws NullPointerException here. Optional elements pass through as null.
        return PlayspacePlayerConfigSurrogate(
            playerId!!,
            customerId!!,
            appSettings!!,
            storyId,
            settings,
            customParam1,
            customParam2,
            customParam3,
            customParam4,
            customParam5,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: PlayspacePlayerConfigSurrogate,
    ) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Required elements 0 to 2 are written unconditionally.
        composite.encodeStringElement(desc, 0, value.playerId)
        composite.encodeStringElement(desc, 1, value.customerId)
        composite.encodeSerializableElement(desc, 2, AppSettingsSerializer, value.appSettings)
        // An optional element is written when it is non-null or when the format asks for defaults.
        // For example, with storyId null and encodeDefaults off, nothing is written for index 3,
        // while with encodeDefaults on, an explicit null is written.
        if (composite.shouldEncodeElementDefault(desc, 3) || value.storyId != null) {
            composite.encodeNullableSerializableElement(desc, 3, StringSerializer, value.storyId)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || value.settings != null) {
            composite.encodeNullableSerializableElement(desc, 4, PlayspaceSettingsSerializer, value.settings)
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || value.customParam1 != null) {
            composite.encodeNullableSerializableElement(desc, 5, StringSerializer, value.customParam1)
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || value.customParam2 != null) {
            composite.encodeNullableSerializableElement(desc, 6, StringSerializer, value.customParam2)
        }
        if (composite.shouldEncodeElementDefault(desc, 7) || value.customParam3 != null) {
            composite.encodeNullableSerializableElement(desc, 7, StringSerializer, value.customParam3)
        }
        if (composite.shouldEncodeElementDefault(desc, 8) || value.customParam4 != null) {
            composite.encodeNullableSerializableElement(desc, 8, StringSerializer, value.customParam4)
        }
        if (composite.shouldEncodeElementDefault(desc, 9) || value.customParam5 != null) {
            composite.encodeNullableSerializableElement(desc, 9, StringSerializer, value.customParam5)
        }
        // Must follow the last element so the format can close the structure.
        composite.endStructure(desc)
    }
}
