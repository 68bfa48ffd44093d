/*
 * Formats a count of seconds as an hours, minutes and seconds string.
 */
package com.velsarix.android.extensions

internal object DurationFormatter {
    /**
     * Seconds as hours, minutes and seconds, e.g. 3725.0 gives "1h 2m 5s".
     */
    fun format(seconds: Double): String {
        // Fractions are dropped, so 59.9 gives "0h 0m 59s".
        val total = seconds.toLong()
        return "${total / 3600}h ${total % 3600 / 60}m ${total % 60}s"
    }
}
