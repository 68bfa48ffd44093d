/*
 * Logs the error if one is given, then passes the manager to the ready handler whether or not
 * loading failed.
 */
package com.velsarix.android

import com.velsarix.android.appmessages.AppMessageManager

internal class LiveActivityControllerCallback(private val handler: ControllerReadyHandler) : (AppMessageManager, Throwable?) -> Unit {
    override fun invoke(controller: AppMessageManager, error: Throwable?) {
        error?.let { PushLogger.logger.error(it.toString()) }
        handler.invoke(controller)
    }
}
