package com.velsarix.android

import android.app.Activity

/**
 * Every method has an empty default body, so implementers override only the callbacks they need.
 */
interface ActivityCallback {
    fun lostFocus() {}
    fun available(activity: Activity) {}
    fun stopped(activity: Activity) {}
}
