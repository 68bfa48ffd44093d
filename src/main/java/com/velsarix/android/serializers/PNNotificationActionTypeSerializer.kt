/*
 * Custom kotlinx serializer that maps PNNotificationActionType to and from a plain JSON string.
 */
package com.velsarix.android.serializers

import com.velsarix.android.enums.PNNotificationActionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Action types travel as lower-case names ("open_url", "dismiss"); other values open the URL.
 */
object PNNotificationActionTypeSerializer : KSerializer<PNNotificationActionType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PNNotificationActionType", PrimitiveKind.STRING)

    /**
     * Encodes the lower-cased constant name; for example, OPEN_URL becomes "open_url".
     */
    override fun serialize(encoder: Encoder, value: PNNotificationActionType) =
        encoder.encodeString(value.name.lowercase())

    override fun deserialize(decoder: Decoder): PNNotificationActionType {
        val value = decoder.decodeString()
        // Matching ignores case, so "OPEN_URL" and "open_url" both decode. Any string matching no
        // constant becomes OPEN_URL instead of failing the whole decode.
        return PNNotificationActionType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
            ?: PNNotificationActionType.OPEN_URL
    }
}
