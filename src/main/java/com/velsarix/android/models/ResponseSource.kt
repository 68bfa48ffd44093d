/*
 * Internal message sources keyed by wire string. fromValue matches case-sensitively, so
 * "Window_Resize" yields UNKNOWN.
 */
package com.velsarix.android.models

/**
 * What inside an app message's page sent an internal message.
 */
enum class ResponseSource(val value: String) {
    WINDOW_RESIZE("window_resize"),
    UNKNOWN("unknown");

    companion object {
        fun fromValue(value: String): ResponseSource = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
