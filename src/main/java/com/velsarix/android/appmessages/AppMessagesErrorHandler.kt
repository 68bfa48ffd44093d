/*
 * Failure callback for loading app messages: it logs the error, passes it with the manager to the
 * optional callback, and then clears the loading flag.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.PushLogger

internal class AppMessagesErrorHandler(
    private val manager: AppMessageManager,
    private val callback: ((AppMessageManager, Throwable) -> Unit)?
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        PushLogger.logger.critical("[n] PNAppMessage data could not be loaded. $error")
        callback?.invoke(manager, error)
        manager.isPromptsLoading = false
    }
}
