/*
 * Maps ad skipping off and on to 0 and 1; fromInt throws on any other code.
 */
package com.quadator.connatixplayersdk.external.models

enum class SkipMode(val value: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun fromInt(value: Int) = SkipMode.values().first { it.value == value }
    }
}
