/*
 * Reads and writes PNTrackedEventMeta as a JSON object of up to five nested parts. Decoding copies
 * each known key into a local and rejects any other key. When a source part is present, it fills
 * in missing application, system, sdk and event parts, either from the source or from their create
 * factories. Encoding writes only the non-null properties, at the element indices laid out by
 * MetaDescriptorBuilder.
 */
package com.velsarix.android.serializers

import com.velsarix.android.models.PNTrackedEventApplication
import com.velsarix.android.models.PNTrackedEventMeta
import com.velsarix.android.models.PNTrackedEventSdk
import com.velsarix.android.models.PNTrackedEventSource
import com.velsarix.android.models.PNTrackedEventSystem
import com.velsarix.android.models.PNTrackedEventVersion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

/**
 * Custom serializer to coalesce meta properties.
 */
internal object PNTrackedEventMetaSerializer : KSerializer<PNTrackedEventMeta> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "PNTrackedEventMeta",
        builderAction = MetaDescriptorBuilder
    )

    override fun deserialize(decoder: Decoder): PNTrackedEventMeta {
        // The cast limits this serializer to JSON decoding, and any other Decoder makes it throw
        // ClassCastException.
        val jsonObject = (decoder as JsonDecoder).decodeJsonElement().jsonObject

        var source: PNTrackedEventSource? = null
        var application: PNTrackedEventApplication? = null
        var system: PNTrackedEventSystem? = null
        var sdk: PNTrackedEventSdk? = null
        var event: PNTrackedEventVersion? = null

        for ((k, v) in jsonObject) {
            // Nested parts are decoded with the default Json instance, not with the calling
            // decoder's configuration.
            when (k) {
                "source" -> source = Json.decodeFromJsonElement(PNTrackedEventSource.serializer(), v)
                "system" -> system = Json.decodeFromJsonElement(PNTrackedEventSystem.serializer(), v)
                "sdk" -> sdk = Json.decodeFromJsonElement(PNTrackedEventSdk.serializer(), v)
                "event" -> event = Json.decodeFromJsonElement(PNTrackedEventVersion.serializer(), v)
                "application" -> application = Json.decodeFromJsonElement(PNTrackedEventApplication.serializer(), v)
                else -> throw SerializationException("$k is not a valid key ok e")
            }
        }

        // Without a source, the parts stay as decoded and missing keys remain null. With one, for
        // example {"source": {...}} alone, all four parts are filled.
        if (source != null) {
            if (application == null) {
                application = PNTrackedEventApplication.create()
            }

            if (system == null) {
                // The system fields come from the source's model, systemName and systemVersion,
                // with the last one turned into text.
                system = PNTrackedEventSystem(model = source.model, name = source.systemName, version = source.systemVersion.toString())
            }

            if (sdk == null) {
                sdk = PNTrackedEventSdk(name = source.application, version = source.version, library = source.library, libraryVersion = source.libraryVersion)
            }

            if (event == null) {
                event = PNTrackedEventVersion.create()
            }
        }

        // The decoded source only seeds the fallbacks above and is not passed to the constructor.
        return PNTrackedEventMeta(
            application = application,
            system = system,
            sdk = sdk,
            event = event,
        )
    }

    override fun serialize(encoder: Encoder, value: PNTrackedEventMeta) {
        // A null property writes no element, so the object carries only keys that have values.
        encoder.encodeStructure(descriptor) {
            value.application?.let { encodeSerializableElement(descriptor, 0, PNTrackedEventApplication.serializer(), it) }
            value.system?.let { encodeSerializableElement(descriptor, 1, PNTrackedEventSystem.serializer(), it) }
            value.sdk?.let { encodeSerializableElement(descriptor, 2, PNTrackedEventSdk.serializer(), it) }
            value.event?.let { encodeSerializableElement(descriptor, 3, PNTrackedEventVersion.serializer(), it) }
            value.source?.let { encodeSerializableElement(descriptor, 4, PNTrackedEventSource.serializer(), it) }
        }
    }
}
