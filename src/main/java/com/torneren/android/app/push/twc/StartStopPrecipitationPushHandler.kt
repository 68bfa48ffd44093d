package com.torneren.android.app.push.twc

/**
 * Handles TWC start/stop precipitation pushes ("typ" 8).
 */
interface StartStopPrecipitationPushHandler {
    /** @return true if a notification was made from [data] */
    fun process(data: Map<String, String>): Boolean
}
