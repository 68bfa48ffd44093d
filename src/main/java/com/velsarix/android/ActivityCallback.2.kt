package com.velsarix.android

import android.app.Activity

/**
 * Receives activities from the lifecycle tracker, and implementers must handle availability.
 */
internal interface ActivityCallback {
    fun onActivityAvailable(activity: Activity)
    /**
     * Optional hook with a default no-op, so implementers override it only when attach matters.
     */
    fun onActivityAttached(activity: Activity) {
        // Do nothing
    }
}
