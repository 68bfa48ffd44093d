package com.velsarix.android.activities

/**
 * A permission request in flight: whether a rationale showed before it, and when it started.
 */
internal class PermissionRequest(
    val permission: String,
    val startRationale: Boolean,
    val startTime: Long = System.currentTimeMillis(),
)
