/*
 * Ad break kinds, each tied to an integer code from 1 to 3.
 */
package com.quadator.connatixplayersdk.external.models

enum class AdBreakType(val value: Int) {
    ALL(1),
    SINGLE_AD(2),
    AD_POD(3);

    companion object {
        /**
         * Codes with no match, such as 4, throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
