/*
 * Prompt kinds; fromValue ignores case, so "notification" maps to NOTIFICATION.
 */
package com.velsarix.android.models

enum class PromptType {
    NOTIFICATION,
    UNKNOWN;

    companion object {
        // Any other or missing value is UNKNOWN
        fun fromValue(value: String?): PromptType =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
