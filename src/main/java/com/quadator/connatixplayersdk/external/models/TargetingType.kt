package com.quadator.connatixplayersdk.external.models

/**
 * Targeting mode.
 * @property ONLY Only the given targets are included.
 * @property EXCEPT All targets except the given ones are included.
 */
enum class TargetingType(val value: Int) {
    ONLY(0),

    EXCEPT(1);

    companion object {
        /**
         * Throws NoSuchElementException for any value other than 0 or 1, so callers must pass only
         * mapped codes.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
