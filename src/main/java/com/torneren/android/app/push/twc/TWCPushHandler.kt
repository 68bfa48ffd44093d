/*
 * Routes an incoming push data map to a handler chosen by its "typ" entry and returns that
 * handler's result: 3 goes to lightning, 8 to start/stop precipitation. An empty map returns false
 * at once, and a missing, non-numeric or other type logs a warning and returns false.
 */
package com.torneren.android.app.push.twc

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class TWCPushHandler(private val lightningPushHandler: LightningPushHandler,
                     private val startStopPrecipitationPushHandler: StartStopPrecipitationPushHandler) {
    fun handle(data: Map<String, String>): Boolean {

        if (data.isEmpty()) {
            return false
        }

        val message = "TWC message data payload: $data"
        Timber.tag(this.LOG_TAG).d(message)
        val typeString = data["typ"]
        // A missing "typ" or text like "3a" becomes null here, which falls through to the else
        // branch.
        val type = typeString?.toIntOrNull()
        when (type)
        {
            3 -> return lightningPushHandler.process(data)
            8 -> return startStopPrecipitationPushHandler.process(data)
            else -> {
                val errorMessage = "Could not process TWC type $typeString"
                Timber.tag(this.LOG_TAG).w(null as Throwable?, errorMessage)
            }
        }

        return false
    }

}
