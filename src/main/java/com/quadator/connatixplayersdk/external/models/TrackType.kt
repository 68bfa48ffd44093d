package com.quadator.connatixplayersdk.external.models

/**
 * Type of captions.
 * @property MANUAL_SUBTITLE Regular captions presented as subtitles
 * @property AUTO_GENERATED_SUBTITLE Automatically generated captions
 * @property CLOSED_CAPTIONS Closed captions
 */
enum class TrackType(val value: Int) {
    MANUAL_SUBTITLE(0),

    AUTO_GENERATED_SUBTITLE(1),

    CLOSED_CAPTIONS(2);

    companion object {
        /**
         * Lookup by the numeric code, not ordinal; an unknown code throws NoSuchElementException
         * rather than returning null.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
