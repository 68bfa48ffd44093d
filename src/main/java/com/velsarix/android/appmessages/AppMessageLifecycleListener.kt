package com.velsarix.android.appmessages

import android.app.Activity
import com.velsarix.android.ActivityLifecycleListener
import com.velsarix.android.PushLogger

class AppMessageLifecycleListener(private val host: AppMessageView): ActivityLifecycleListener {

    override fun onActivityAvailable(activity: Activity) {
        // Shows the message again for a new activity only once its content has loaded and it is
        // not already on screen.
        if (host.isLoaded && !host.isDisplaying) {
            PushLogger.logger.verbose("[${AppMessageView.TAG}] lifecycle available")
            host.displayForOrientation(activity)
        }
    }

    override fun onActivityUnavailable(activity: Activity) {
        // Dismisses only when a handler is set; otherwise nothing happens.
        host.dismissHandler?.let { handler ->
            DismissHandler.dismiss(handler, host, null)
        }
    }
}
