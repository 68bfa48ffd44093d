/*
 * Video quality levels, each keeping its pixel height in value.
 */
package com.quadator.connatixplayersdk.external.models

public enum class VideoQuality(public val value: Int) {
    LOW_144P(144),
    LOW_240P(240),
    MEDIUM_360P(360),
    MEDIUM_480P(480),
    HIGH_720P(720),
    HIGH_1080P(1080);

    public companion object {
        public fun fromInt(value: Int): VideoQuality{
            // Matches exact heights only: fromInt(720) gives HIGH_720P, but 700 makes first throw
            // NoSuchElementException.
            return VideoQuality.values().first { it.value == value }
        }
    }
}
