/*
 * Converts OutstreamSettings to and from OutstreamSettingsSurrogate, where the initial rendering
 * and the end-of-break policy travel as integers. In both directions the actual reading and
 * writing is handed to the surrogate's generated serializer.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.EndAdBreakPolicy
import com.quadator.connatixplayersdk.external.models.OutstreamInitialRendering
import com.quadator.connatixplayersdk.external.models.OutstreamSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OutstreamSettingsSerializer : KSerializer<OutstreamSettings> {
    override val descriptor: SerialDescriptor = OutstreamSettingsSurrogate.serializer().descriptor
    override fun deserialize(decoder: Decoder): OutstreamSettings {
        val s = decoder.decodeSerializableValue(OutstreamSettingsSurrogate.serializer())
        // fromInt rebuilds each enum-like value from its integer. A null integer stays null
        // instead of being passed to fromInt.
        return OutstreamSettings(
            initialRendering = s.initialRendering?.let { OutstreamInitialRendering.fromInt(it) },
            houseScreenColor = s.houseScreenColor,
            totalAdBreakLength = s.totalAdBreakLength,
            endAdBreakPolicy = s.endAdBreakPolicy?.let { EndAdBreakPolicy.fromInt(it) }
        )
    }
    override fun serialize(encoder: Encoder, value: OutstreamSettings) {
        // This reverses deserialize: each enum-like value is replaced by its value integer, while
        // houseScreenColor and totalAdBreakLength pass through unchanged.
        val s = OutstreamSettingsSurrogate(
            initialRendering = value.initialRendering?.value,
            houseScreenColor = value.houseScreenColor,
            totalAdBreakLength = value.totalAdBreakLength,
            endAdBreakPolicy = value.endAdBreakPolicy?.value
        )
        encoder.encodeSerializableValue(OutstreamSettingsSurrogate.serializer(), s)
    }
}
