/*
 * Numbers the ad slot positions 0 to 2. fromInt throws NoSuchElementException for any other value.
 */
package com.quadator.connatixplayersdk.external.models

enum class ExcludedSlots(val value: Int) {
    PRE_ROLL(0),
    MID_ROLL(1),
    POST_ROLL(2);

    companion object {
        fun fromInt(value: Int) = ExcludedSlots.values().first { it.value == value }
    }
}
