package player.internal

internal object OmServiceLogger {
    fun log(message: String) {
        // Every message from this logger is written at error level.
        val logLevel = LogLevel.ERROR
        // Only logs when logging is switched on
        if (LoggerSettings.isEnabled) {
            LogMacro.log(logLevel, StringBuilder(), ' ', message, "OMService")
        }
    }
}
