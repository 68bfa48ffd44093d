/*
 * Runs an app-message activity callback once. On invocation, it removes its own entry by key from
 * ActivityLifecycleTracker.listeners, then passes the activity on.
 */
package com.velsarix.android

import android.app.Activity
import com.velsarix.android.appmessages.ActivityCallback as AppMessageActivityAction

internal class NextActivityAction(private val callback: AppMessageActivityAction, private val key: String) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        PushLogger.logger.verbose("[${ActivityLifecycleTracker.TAG}] Executing onNextAvailableActivity for $callback")
        ActivityLifecycleTracker.listeners.remove(key)
        callback.invoke(activity)
    }
}
