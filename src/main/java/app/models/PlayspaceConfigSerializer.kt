/*
 * Maps PlayspaceConfig onto PlayspaceConfigSurrogate and back, letting the surrogate's serializer
 * do the format work in both directions. Every field is copied by name in each mapping, so a new
 * field has to be added to both the deserialize and serialize copies to survive a round trip.
 */
package app.models

import com.quadator.connatixplayersdk.external.models.PlayspaceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PlayspaceConfigSerializer : KSerializer<PlayspaceConfig> {
    /**
     * Borrowing the surrogate's descriptor makes the wire schema exactly the surrogate's.
     */
    override val descriptor: SerialDescriptor = PlayspaceConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): PlayspaceConfig {
        val w = decoder.decodeSerializableValue(PlayspaceConfigSurrogate.serializer())
        return PlayspaceConfig(
            playerId= w.playerId,
            customerId=w.customerId,
            appSettings= w.appSettings,
            storyId= w.storyId,
            settings= w.settings,
            customParam1= w.customParam1,
            customParam2= w.customParam2,
            customParam3= w.customParam3,
            customParam4= w.customParam4,
            customParam5= w.customParam5,
            )
    }

    override fun serialize(encoder: Encoder, value: PlayspaceConfig) {
        // Named arguments make the differing order of settings and storyId here harmless.
        val w = PlayspaceConfigSurrogate(
            playerId= value.playerId,
            customerId=value.customerId,
            appSettings= value.appSettings,
            settings= value.settings,
            storyId= value.storyId,
            customParam1= value.customParam1,
            customParam2= value.customParam2,
            customParam3= value.customParam3,
            customParam4= value.customParam4,
            customParam5= value.customParam5,
        )
        encoder.encodeSerializableValue(PlayspaceConfigSurrogate.serializer(), w)
    }

}
