/*
 * An SDK action that removes the stored state for a single live activity id.
 */
package com.velsarix.android

internal class LiveActivityRemovalAction(private val activityId: String) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        sdk.liveActivityController.removeActivityState(activityId)
    }
}
