/*
 * Maps codes 0 to 2 to modes; other codes make fromInt throw.
 */
package com.quadator.connatixplayersdk.external.models

enum class NextVideoMode(val value: Int) {
    LOOP(0),
    NEXT(1),
    STOP(2);

    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }

}
