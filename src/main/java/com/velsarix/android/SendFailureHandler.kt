/*
 * Logs a send failure, hands it to the completion callback as a failed Result, then tracks the
 * error.
 */
package com.velsarix.android

internal class SendFailureHandler(private val onComplete: (Result<Any>) -> Unit, private val eventManager: EventManager) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        PushLogger.logger.error("[${EventManager.TAG}] Send failed: $error")
        onComplete(Result.failure(error))
        eventManager.trackError(error, null)
    }
}
