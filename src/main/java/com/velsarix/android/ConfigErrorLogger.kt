/*
 * Logs a failed app-config fetch as an error with its message.
 */
package com.velsarix.android

internal object ConfigErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PushLogger.logger.error("Error while fetching app config: ${error.message}")
    }
}
