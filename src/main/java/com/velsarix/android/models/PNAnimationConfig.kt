/*
 * Models an animation setting as either Disabled or Enabled, the latter carrying animation types
 * and a duration, and converts it to and from JSON and to a plain map. Serializer first reads the
 * whole JSON object and picks the variant from its boolean "enabled" field. It then hands that
 * same element to the variant's generated serializer. A missing or non-boolean flag yields
 * Disabled after a warning, while encoding picks the serializer by the value's runtime variant.
 */
package com.velsarix.android.models

import com.velsarix.android.PushLogger
import com.velsarix.android.enums.AnimationType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = PNAnimationConfig.Serializer::class)
sealed interface PNAnimationConfig {
    val enabled: Boolean

    /**
     * Disabled uses this default, so its map holds only enabled = false.
     */
    fun toSimpleObject(): Map<String, *> = hashMapOf<String, Any?>(
        "enabled" to enabled
    ).also {
        if (this is Enabled) {
            it["animations"] = this.animations.map {  animation -> animation.value }
            it["durationMillis"] = this.durationMillis
        }
    }

    // Animation configuration that turns animations off
    @Serializable
    object Disabled : PNAnimationConfig {
        override val enabled: Boolean
            get() = false
    }

    @Serializable
    data class Enabled(
        val animations: List<AnimationType>,
        @SerialName("duration_milliseconds")
        val durationMillis: Int,
    ) : PNAnimationConfig {
        override val enabled: Boolean = true

        /**
         * Keys here are camelCase, so durationMillis differs from the duration_milliseconds JSON
         * name; each animation becomes its value.
         */
        override fun toSimpleObject(): Map<String, *> = mapOf(
            "enabled" to enabled,
            "animations" to animations.map {  animation -> animation.value },
            "durationMillis" to durationMillis
        )
    }

    object Serializer : KSerializer<PNAnimationConfig> {
        val TAG: String = Serializer.javaClass.simpleName

        // Shared decoder; the "enabled" flag stays in the element handed to the concrete serializers
        val json = Json {
            ignoreUnknownKeys = true
        }

        override fun deserialize(decoder: Decoder): PNAnimationConfig {
            // Works only with a JSON decoder; other formats fail this cast, and a non-object
            // element fails at jsonObject.
            val element = (decoder as JsonDecoder).decodeJsonElement()
            val enabled = element.jsonObject["enabled"]?.jsonPrimitive?.booleanOrNull
            // For {"enabled": true, "animations": [...], "duration_milliseconds": 300} the Enabled
            // branch runs; "enabled": "yes" gives null and falls to else.
            return when (enabled) {
                false -> json.decodeFromJsonElement(Disabled.serializer(), element)
                true -> json.decodeFromJsonElement(Enabled.serializer(), element)
                else -> {
                    PushLogger.logger.warn(
                        "[${TAG}] Unknown PNAnimationConfig found: ${
                            element.jsonObject.toString()}"
                    )
                    Disabled
                }
            }
        }

        override val descriptor: SerialDescriptor
            get() = PolymorphicSerializer(PNAnimationConfig::class).descriptor

        override fun serialize(encoder: Encoder, value: PNAnimationConfig) {
            when (value) {
                is Disabled -> encoder.encodeSerializableValue(Disabled.serializer(), value)
                is Enabled -> encoder.encodeSerializableValue(Enabled.serializer(), value)
            }
        }
    }
}
