/*
 * Internal contract for live activities: it keeps state by string id, processes incoming
 * activities, registers handlers and push-to-start names, and removes state.
 */
package com.velsarix.android.liveactivities

import com.velsarix.android.models.PNLiveActivity
import com.velsarix.android.models.PNLiveActivityHandler

internal interface LiveActivityController {
    val notificationStates: Map<String, ActivityState>

    fun process(liveActivity: PNLiveActivity)

    fun setActivityHandler(handler: PNLiveActivityHandler)

    fun registerForPushToStart(name: String)

    fun removeActivityState(activityId: String)
}
