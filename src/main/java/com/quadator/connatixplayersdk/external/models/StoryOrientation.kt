/*
 * Maps landscape and portrait to 0 and 1; fromInt throws on any other code.
 */
package com.quadator.connatixplayersdk.external.models

enum class StoryOrientation(val value: Int) {
    LANDSCAPE(0),
    PORTRAIT(1);

    companion object {
        fun fromInt(value: Int) = StoryOrientation.values().first { it.value == value }
    }
}
