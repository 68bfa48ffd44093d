/*
 * Viewability policies keyed by code: DEF is 0, STRICT is 1.
 */
package com.quadator.connatixplayersdk.external.models

enum class AdViewabilityPolicy(val value: Int) {
    DEF(0),
    STRICT(1);

    companion object {
        /**
         * Codes other than 0 or 1 throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
