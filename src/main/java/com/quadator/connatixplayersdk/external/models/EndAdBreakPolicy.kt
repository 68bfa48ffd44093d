/*
 * Pairs each end-of-ad-break policy with an integer code. fromInt throws NoSuchElementException
 * for unknown codes.
 */
package com.quadator.connatixplayersdk.external.models

enum class EndAdBreakPolicy(val value: Int) {
    HIDE(0),
    HOUSE_SCREEN(1),
    LOOP(2);

    companion object {
        fun fromInt(value: Int) = EndAdBreakPolicy.values().first { it.value == value }
    }
}
