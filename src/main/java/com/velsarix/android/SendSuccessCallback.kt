package com.velsarix.android

/**
 * Creates a callback for when the sender completes successfully
 * @param callback - Final callback that passes the success or error results to the developer
 */
internal class SendSuccessCallback(
    private val callback: ((Result<Boolean>) -> Unit)) : (String, Int, String?) -> Unit {
    /**
     * The message, status code and body are ignored; any completion reports success.
     */
    override fun invoke(message: String, statusCode: Int, body: String?) {
        PushLogger.logger.debug("[${EventManager.TAG}] Send successful")
        callback(Result.success(true))
    }
}
