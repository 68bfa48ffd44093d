package com.velsarix.android

import android.app.Activity

/**
 * Receives activities from the lifecycle tracker, and implementers must handle availability.
 * The other methods have an empty default body, so implementers override only the callbacks they need.
 */
internal interface ActivityCallback {
    fun lostFocus() {}
    fun available(activity: Activity) {}
    fun stopped(activity: Activity) {}
    fun onActivityAvailable(activity: Activity)
    /**
     * Optional hook with a default no-op, so implementers override it only when attach matters.
     */
    fun onActivityAttached(activity: Activity) {
        // Do nothing
    }
}
