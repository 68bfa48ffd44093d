/*
 * Maps integer sound mode codes to enum constants and back through each constant's value.
 */
package com.quadator.connatixplayersdk.external.models

/**
 *
 *  OFF - 0
 *
 *  ON - 1
 *
 *  ON_HOVER - 2
 * */

enum class DefaultSoundMode(val value: Int) {
    OFF(0),
    ON(1),
    ON_HOVER(2);

    companion object {
        fun fromInt(value: Int): DefaultSoundMode {
            // Throws NoSuchElementException when no constant matches, e.g. fromInt(3).
            return DefaultSoundMode.values().first { it.value == value }
        }
    }

}
