/*
 * Serializable holder of an integer version; its factory always yields version 3.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PNTrackedEventVersion(val version: Int) {
    companion object {
        fun create(): PNTrackedEventVersion {
            return PNTrackedEventVersion(version = 3)
        }
    }
}
