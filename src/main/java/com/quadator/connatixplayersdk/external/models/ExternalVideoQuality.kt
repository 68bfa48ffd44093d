/*
 * Each value equals the number in its constant's name, so fromInt(720) returns HIGH_720P. An
 * unlisted number such as 721 throws NoSuchElementException.
 */
package com.quadator.connatixplayersdk.external.models

enum class ExternalVideoQuality(val value: Int) {
    LOW_144P(144),
    LOW_240P(240),
    MEDIUM_360P(360),
    MEDIUM_480P(480),
    HIGH_720P(720),
    HIGH_1080P(1080);

    companion object {
        fun fromInt(value: Int) = ExternalVideoQuality.values().first { it.value == value }
    }
}
