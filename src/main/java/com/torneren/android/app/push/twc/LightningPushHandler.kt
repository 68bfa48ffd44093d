package com.torneren.android.app.push.twc

/**
 * Handles TWC lightning pushes ("typ" 3).
 */
interface LightningPushHandler {
    /** @return true if a notification was made from [data] */
    fun process(data: Map<String, String>): Boolean
}
