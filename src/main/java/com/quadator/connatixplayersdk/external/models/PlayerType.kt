/*
 * Maps each player kind to a fixed integer code and back.
 */
package com.quadator.connatixplayersdk.external.models

enum class PlayerType(val value: Int) {
    IN_STREAM(0),
    OUT_STREAM(1),
    IN_STREAM_IN_APP(2),
    LIVE(3);

    companion object {
        fun fromInt(value: Int): PlayerType {
            // Throws NoSuchElementException for unknown codes such as 4.
            return values().first { it.value == value }
        }
    }
}
