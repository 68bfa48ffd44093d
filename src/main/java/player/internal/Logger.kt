/*
 * Routes SDK log messages to logcat, errors to Log.e and everything else to Log.d, gated by the
 * global isEnabled switch.
 */
package player.internal

import android.util.Log

/**
 * Levels of the SDK's debug log; label() is the text written before a message.
 */
enum class LogLevel {
    DEBUG,
    ERROR;

    /**
     * For example, DEBUG gives "[DEBUG]".
     */
    fun label() = "[$name]"
}

/**
 * The SDK's debug log. It writes to logcat only while isEnabled is on (BasePlayerView.shouldLog).
 */
object Logger {
    var isEnabled = false

    fun log(logLevel: LogLevel, tag: String, message: String?) {
        if (!isEnabled) return
        // A null message is still written, as empty text, rather than skipped.
        if (logLevel == LogLevel.ERROR) Log.e(tag, message.orEmpty()) else Log.d(tag, message.orEmpty())
    }

    fun d(tag: String, message: String) = log(LogLevel.DEBUG, tag, message)

    fun e(tag: String, message: String) = log(LogLevel.ERROR, tag, message)

    /**
     * Appends to the given builder, so any text already in it stays in front: an empty builder
     * with ERROR, ':' and "boom" logs "[ERROR]:boom".
     */
    fun write(level: LogLevel, builder: StringBuilder, separator: Char, message: String, tag: String) =
        log(level, tag, builder.append(level.label()).append(separator).append(message).toString())
}

typealias DebugLog = Logger
