/*
 * LiveActivitiesProvider forwards every call to a single LiveActivityForwarder, created when the
 * object is first used.
 */
package com.velsarix.android

import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler

/**
 * Live activities shown as ongoing notifications.
 */
interface LiveActivities {
    fun register(handler: PNLiveActivityHandler)
    fun remove(activityId: String)
    fun removeAll()
    fun start(activityId: String, handler: String, contentState: ContentState)
}

internal object LiveActivitiesProvider : LiveActivities by LiveActivityForwarder()
