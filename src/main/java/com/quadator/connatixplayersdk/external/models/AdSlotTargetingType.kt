/*
 * Slot targeting modes keyed by integer code.
 */
package com.quadator.connatixplayersdk.external.models

 enum class AdSlotTargetingType (val value: Int) {
    SPECIFIC_SLOTS(1),
    INTERVAL(2);

    companion object {
        /**
         * Any code other than 1 or 2 throws NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
