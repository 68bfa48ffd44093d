/*
 * Roll types keyed by code: pre 1, mid 2, post 3.
 */
package com.quadator.connatixplayersdk.external.models

enum class AdRollType(val value: Int) {
    PRE_ROLL(1),
    MID_ROLL(2),
    POST_ROLL(3);

    companion object {
        /**
         * Codes outside 1 to 3 throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
