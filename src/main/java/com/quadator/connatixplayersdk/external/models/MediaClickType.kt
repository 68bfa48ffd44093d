/*
 * Enumerates click kinds by integer code, covering generic, URL, playback, volume, subtitle,
 * fullscreen, button and close clicks.
 */
package com.quadator.connatixplayersdk.external.models

enum class MediaClickType(val value: Int) {
    CLICK(0),
    URL_CLICK(1),
    VOLUME_CLICK(2),
    PLAY_CLICK(3),
    PAUSE_CLICK(4),
    NEXT_CLICK(5),
    PREVIOUS_CLICK(6),
    MUTE_CLICK(7),
    UNMUTE_CLICK(8),
    CLOSE_CLICK(9),
    GALLERY_CLICK(10),
    SUBTITLE_CLICK(11),
    FULLSCREEN_CLICK(12),
    EXIT_FULLSCREEN_CLICK(13),
    NEXT_BUTTON_CLICK(14),
    STAY_BUTTON_CLICK(15),
    CTA_BUTTON_CLICK(16),
    EMBED_CLOSE_CLICK(17),
    FLOATING_CLOSE_CLICK(18);

    companion object {
        /**
         * Scans the entries in order; any code outside 0 to 18 throws NoSuchElementException
         * rather than returning null.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
