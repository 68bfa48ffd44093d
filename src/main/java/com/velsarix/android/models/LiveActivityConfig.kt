/*
 * Pairs an activity id with a remote start handler string, serialized under snake_case keys.
 */
package com.velsarix.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveActivityConfig(
	@SerialName("activity_id")
	val activityId: String,
	@SerialName("remote_start_handler")
	val remoteStartHandler: String
)
