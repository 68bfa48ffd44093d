/*
 * Converts AdBreak through AdBreakSurrogate. Deserialize reads a surrogate and builds an AdBreak,
 * and serialize builds a surrogate from an AdBreak and writes it. The duration and slot-count
 * fields pass through unchanged.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.AdBreak
import com.quadator.connatixplayersdk.external.models.AdRollType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdBreakSerializer : KSerializer<AdBreak> {
    /**
     * Reusing the surrogate's descriptor makes formats see AdBreak with exactly the surrogate's
     * element names and layout.
     */
    override val descriptor: SerialDescriptor = AdBreakSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdBreak {
        val surrogate = decoder.decodeSerializableValue(AdBreakSurrogate.serializer())
        // Each roll-type number becomes an AdRollType via fromInt, and a null types list stays
        // null rather than becoming empty.
        return AdBreak(
            types = surrogate.types?.map { AdRollType.fromInt(it.toInt()) },
            maxAdPodDuration = surrogate.maxAdPodDuration,
            maxAdSlotDuration = surrogate.maxAdSlotDuration,
            numberOfAdSlots = surrogate.numberOfAdSlots,
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: AdBreak,
    ) {
        // Each roll type is written as its value, the inverse of the fromInt mapping used when
        // decoding.
        val surrogate =
            AdBreakSurrogate(
                types = value.types?.map { it.value },
                maxAdPodDuration = value.maxAdPodDuration,
                maxAdSlotDuration = value.maxAdSlotDuration,
                numberOfAdSlots = value.numberOfAdSlots,
            )
        encoder.encodeSerializableValue(AdBreakSurrogate.serializer(), surrogate)
    }
}
