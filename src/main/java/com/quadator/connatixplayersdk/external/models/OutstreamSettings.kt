/*
 * Holds the outstream player settings, which a custom serializer reads and writes, and the
 * rendering enum with its integer codes.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.OutstreamSettingsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OutstreamSettingsSerializer::class)
data class OutstreamSettings(
    val initialRendering: OutstreamInitialRendering?,
    val houseScreenColor: String?,
    val totalAdBreakLength: Int?,
    val endAdBreakPolicy: EndAdBreakPolicy?,
)

enum class OutstreamInitialRendering(val value: Int) {
    VISIBLE(0),
    HIDDEN(1);

    companion object {
        /**
         * Maps a code to its constant; any code other than 0 or 1 throws NoSuchElementException.
         */
        fun fromInt(value: Int) = OutstreamInitialRendering.values().first { it.value == value }
    }
}
