/*
 * Pairs an exception callback with two optional parameters and compares instances by all three
 * fields.
 */
package player.internal

import app.models.ExceptionCallback

internal class ConsoleListener(
    val exceptionCallback: ExceptionCallback,
    val firstParam: Any? = null,
    val secondParam: Any? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsoleListener) return false

        if (exceptionCallback != other.exceptionCallback) return false
        if (firstParam != other.firstParam) return false
        if (secondParam != other.secondParam) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the multiplier 31. A null parameter contributes 0, which keeps
        // the hash consistent with equals treating two nulls as equal.
        var result = exceptionCallback.hashCode()
        result = 31 * result + (firstParam?.hashCode() ?: 0)
        result = 31 * result + (secondParam?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConsoleListener(exceptionCallback=$exceptionCallback, firstParam=$firstParam, secondParam=$secondParam)"
    }
}
