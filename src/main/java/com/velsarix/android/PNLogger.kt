/*
 * A logcat wrapper for one tag with a changeable threshold; each log method writes only when
 * loggingLevelEnabled passes its level.
 */
package com.velsarix.android

import android.util.Log
import com.velsarix.android.enums.PNLogLevel

/**
 * Writes the SDK's messages to logcat under one tag, dropping those below the current level.
 */
class PNLogger(private val tag: String) {
    private var level: PNLogLevel = PNLogLevel.DEFAULT

    fun getLogLevel(): PNLogLevel = level

    fun setLogLevel(level: PNLogLevel) {
        this.level = level
    }

    /**
     * NONE silences everything; otherwise a message is written when its level compares at or above
     * the current threshold.
     */
    fun loggingLevelEnabled(level: PNLogLevel): Boolean = this.level != PNLogLevel.NONE && level >= this.level

    fun verbose(message: String) { if (loggingLevelEnabled(PNLogLevel.VERBOSE)) Log.v(tag, message) }

    fun debug(message: String) { if (loggingLevelEnabled(PNLogLevel.DEBUG)) Log.d(tag, message) }

    fun info(message: String) { if (loggingLevelEnabled(PNLogLevel.INFO)) Log.i(tag, message) }

    fun warn(message: String) { if (loggingLevelEnabled(PNLogLevel.WARN)) Log.w(tag, message) }

    fun error(message: String) { if (loggingLevelEnabled(PNLogLevel.ERROR)) Log.e(tag, message) }

    /**
     * Critical messages go through Log.wtf rather than Log.e.
     */
    fun critical(message: String) { if (loggingLevelEnabled(PNLogLevel.CRITICAL)) Log.wtf(tag, message) }
}
