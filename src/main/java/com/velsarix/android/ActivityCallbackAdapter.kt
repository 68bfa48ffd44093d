/*
 * Adapts a NextActivityAction to the ActivityCallback interface by forwarding each available
 * activity to it.
 */
package com.velsarix.android

import android.app.Activity

internal class ActivityCallbackAdapter(nextActivity: NextActivityAction) : ActivityCallback {

    private val callback: (Activity) -> Unit = nextActivity

    override fun onActivityAvailable(activity: Activity) {
        callback.invoke(activity)
    }
}
