/*
 * Reacts to activity callbacks for an AppMessageView. A newly available activity shows a loaded
 * message that is not yet displaying, and an attached activity invokes the host's dismiss handler,
 * if one is set.
 */
package com.velsarix.android.appmessages

import android.app.Activity
import com.velsarix.android.ActivityCallback
import com.velsarix.android.PushLogger

internal class AppMessageLifecycleListener(private val host: AppMessageView): ActivityCallback {

    override fun onActivityAvailable(activity: Activity) {
        if (host.isLoaded && !host.isDisplaying) {
            PushLogger.logger.verbose("[${AppMessageView.TAG}] lifecycle available")
            host.displayForOrientation(activity)
        }
    }

    override fun onActivityAttached(activity: Activity) {
        host.dismissHandler?.let { handler ->
            handler.onDismiss(host)
        }
    }
}
