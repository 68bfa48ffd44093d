/*
 * Implements the live activity interface by wrapping each of its four calls in an action object.
 * Each action goes to the SDK, which runs it once configured and enabled; no work happens here
 * directly.
 */
package com.velsarix.android

import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler

internal class LiveActivityForwarder : LiveActivities {
    override fun register(handler: PNLiveActivityHandler) {
        PushSDK.executeWhenConfiguredIfEnabled(RegisterPushToStartAction(handler))
    }

    override fun remove(activityId: String) {
        PushSDK.executeWhenConfiguredIfEnabled(LiveActivityRemovalAction(activityId))
    }

    override fun removeAll() {
        // Removing everything passes a shared singleton action, not a new instance.
        PushSDK.executeWhenConfiguredIfEnabled(ClearLiveActivityStatesAction)
    }

    override fun start(activityId: String, handler: String, contentState: ContentState) {
        PushSDK.executeWhenConfiguredIfEnabled(
            StartLiveActivityAction(
                activityId,
                handler,
                contentState
            )
        )
    }
}
