/*
 * Maps integer codes 0 to 3 onto named priority levels.
 */
package com.quadator.connatixplayersdk.external.models

enum class Priority(val value: Int) {
    HOUSE(0),
    DEFAULT(1),
    PREFERRED(2),
    TOP(3);

    companion object {
        /**
         * Unmatched codes such as 4 throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
