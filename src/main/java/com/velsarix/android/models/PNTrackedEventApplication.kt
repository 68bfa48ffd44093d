/*
 * Builds the application part of tracked event metadata from two settable companion fields.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNTrackedEventApplication(
    val version: String,
    val identifier: String
) {
    companion object {
        internal var identifier: String? = null
        internal var version: String? = null

        /**
         * The fields are read at call time, so an update only affects objects created afterwards;
         * an unset field becomes an empty string.
         */
        fun create(): PNTrackedEventApplication {
            val newValues = PNTrackedEventApplication(
                version = version ?: "",
                identifier = identifier ?: ""
            )
            return newValues
        }
    }
}
