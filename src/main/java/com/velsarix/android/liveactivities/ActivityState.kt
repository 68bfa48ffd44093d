/*
 * Links a live activity to its handler name and its posted notification id.
 */
package com.velsarix.android.liveactivities

data class ActivityState(
    val handlerId: String,
    val notificationId: Int,
)
