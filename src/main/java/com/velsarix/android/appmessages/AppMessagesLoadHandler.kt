/*
 * Success callback for the app message request, of which only the response body is read. A decoded
 * list prunes expired view timestamps, flags messages already viewed, registers condition keys and
 * queues session start messages. It then stores the list on the manager and shows or schedules a
 * message. Decode failures and responses without data reach the callback as errors, and both paths
 * finish by clearing the loading flag.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.PushLogger
import com.velsarix.android.enums.PNSessionScope
import com.velsarix.android.extensions.LenientJson
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.ResponseWrapper
import com.velsarix.android.session.SessionKeys
import com.velsarix.android.session.SessionStorage
import com.velsarix.android.util.JsonSupport
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.util.Date

internal class AppMessagesLoadHandler(
    private val manager: AppMessageManager,
    private val callback: ((AppMessageManager, Exception?) -> Unit)?
) : Function3<String, Int, String?, Unit> {

    override fun invoke(res: String, statusCode: Int, extra: String?) {
        var result: ResponseWrapper<List<PNAppMessage>>? = null
        // Keeps the decode exception so it can be reported below instead of a generic error.
        var error: Exception? = null
        try {
            result = LenientJson.json.decodeFromString(
                ResponseWrapper.serializer(
                    ListSerializer(PNAppMessage.serializer())
                ),
                res
            )
        } catch (e: Exception) {
            error = e
        }
        // A null data field counts as a failure even when decoding succeeded, but an empty list
        // counts as success.
        if (result != null && result.data != null) {
            // Drop stored view timestamps that fall outside the frequency cap interval
            val appConfig = manager.sdk.applicationConfigProvider.cachedConfig()
            appConfig?.let {
                val sessionStorage = manager.sessionManager.lifetimeSession
                val maxAgeSeconds = it.appMessageFrequencyCap.intervalSeconds
                // The cutoff is now minus the cap interval. With 3600 seconds, timestamps at or
                // before now minus 3,600,000 ms are dropped, and the pruned map is written back
                // under the view count key. Without a cached config nothing is pruned.
                val expirationDate = Date()
                expirationDate.time = expirationDate.time - (maxAgeSeconds * 1000).toLong()
                val expiredEpoch = expirationDate.time
                val modifiedStorage = SessionStorage.getViewTimestamps(sessionStorage)
                    .mapValues { (_, timestamps) ->
                        timestamps.filter { timestamp ->
                            timestamp > expiredEpoch
                        }
                    }
                val encodedMap =
                    JsonSupport.json.encodeToString(
                        MapSerializer(Int.serializer(), ListSerializer(Long.serializer())),
                        modifiedStorage
                    )
                sessionStorage.state.putValue(SessionKeys.viewCountMapKey, encodedMap)
            }
            // Pending messages are rebuilt on every load, so session start messages from earlier
            // loads are discarded.
            manager.pendingMessages.clear()
            // With an empty list, the previous messages stay on the manager and nothing is shown
            // or scheduled.
            if (result.data!!.isNotEmpty()) {
                result.data!!.forEach { message ->
                    manager.sessionManager.sessionForScope(message.scope).let { sessionStorage ->
                        if ((SessionStorage.getViewCounts(sessionStorage)[message.id] ?: 0) > 0) {
                            message.hasDisplayed = true
                        }
                        sessionStorage.sessions.addAll(message.conditionKeys)
                        if (message.scope == PNSessionScope.SESSION_START) {
                            manager.pendingMessages.add(message)
                        }
                    }
                }
                manager.messages = result!!.data!!
                // Nothing new is shown while a message is on screen. Otherwise an eligible pending
                // message is shown now, or the scheduler starts when none qualifies.
                if (manager.displayedMessage == null) {
                    val message = manager.selectEligibleMessage(manager.pendingMessages)
                    if (message === null) {
                        manager.scheduler.start()
                    } else {
                        manager.showNextMessage(message)
                    }
                }
            }
            callback?.invoke(manager, null)
            manager.isPromptsLoading = false
            return
        }

        val err = result?.errorMessage ?: "Error loading app messages"
        PushLogger.logger.critical("[n] PNAppMessage data could not be loaded. $err")
        callback?.invoke(manager, error ?: RuntimeException(err))
        manager.isPromptsLoading = false
    }
}
