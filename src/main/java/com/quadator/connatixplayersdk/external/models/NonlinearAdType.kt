/*
 * Maps code 0 to banner and 1 to video; fromInt throws otherwise.
 */
package com.quadator.connatixplayersdk.external.models

enum class NonlinearAdType(val value: Int) {
    BANNER(0),
    VIDEO(1);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
