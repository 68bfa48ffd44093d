/*
 * Maps the three playback modes to the integer codes 0 to 2.
 */
package com.quadator.connatixplayersdk.external.models

enum class PlaybackMode(val value: Int) {
    AUTO_PLAY(0),
    CLICK_TO_PLAY(1),
    IN_VIEW(2);

    companion object {
        /**
         * Throws NoSuchElementException for a code outside 0 to 2.
         */
        fun fromInt(value: Int) = PlaybackMode.values().first { it.value == value }
    }
}
