/*
 * Describes the SDK that sent an event: the name and version can be overridden through companion
 * fields, while the library identity stays fixed.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNTrackedEventSdk(
    val name: String,
    val version: String,
    val library: String,
    @SerialName("library_version") val libraryVersion: String,
) {
    companion object {
        internal var applicationName: String? = null
        internal var applicationVersion: String? = null

        fun create(): PNTrackedEventSdk {
            // An unset override falls back to the library's own name and version, so with no
            // overrides both pairs hold the same values.
            val newValues = PNTrackedEventSdk(
                name = applicationName ?: "velsarix-sdk-android",
                version = applicationVersion ?: "1.3.4",
                library = "velsarix-sdk-android",
                libraryVersion = "1.3.4"
            )
            return newValues
        }
    }
}
