/*
 * Maps integer codes 0 to 2 onto cap reset kinds.
 */
package com.quadator.connatixplayersdk.external.models

enum class ResetCapType(val value: Int) {
    TIME_CAPPING(0),
    CONTENT_CAPPING(1),
    OPPORTUNITY_CAPPING(2);

    companion object {
        /**
         * Unmatched codes such as 3 throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
