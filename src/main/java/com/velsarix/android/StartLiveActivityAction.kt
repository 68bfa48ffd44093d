/*
 * Starts a live activity for a subscribed user. It looks up the handler registered under the
 * identifier, stores a new ActivityState for the activity id, posts a START update and records the
 * registration against the handler's channel.
 */
package com.velsarix.android

import com.velsarix.android.liveactivities.ActivityState
import com.velsarix.android.liveactivities.LiveActivityChannels
import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityType

internal class StartLiveActivityAction(private val activityID: String, private val identifier: String, private val contentState: ContentState) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (sdk.settings.isSubscribed()) {
            // The cast throws ClassCastException if liveActivityController is not a
            // LiveActivityChannels.
            val controller = sdk.liveActivityController as LiveActivityChannels
            // Without a handler for the identifier nothing is stored or sent, and only an error is
            // logged.
            controller.handlers[identifier]?.let {
                val channel = ActivityState(identifier, PNHelpers.random.nextInt())
                controller.notificationStates[activityID] = channel
                controller.updateNotification(activityID, contentState, PNLiveActivityType.START, null)
                // Bind the activity to the handler's channel
                controller.trackRegistration(activityId = activityID, channelId = it.channelId)
            } ?: run {
                PushLogger.logger.error("No handler $identifier registered for activity id: $activityID")
            }
        } else {
            PushLogger.logger.warn("[${LogTags.tag}] Live Activity unable to start. User is not subscribed to notifications.")
        }
    }
}
