/*
 * Installs one ActivityLifecycleTracker for the SDK on the Application and attaches config-change
 * listeners to it. registerLifecycleCallbacks creates the tracker, keeps it in the shared
 * ActivityLifecycleTracker.instance slot, and registers it for activity and component callbacks.
 * addConfigChangeListener records the listener in the tracker's shared observers map and
 * subscribes any existing tracker to configuration changes of the current platform activity.
 */
package com.velsarix.android

import android.app.Application
import androidx.activity.ComponentActivity

internal object LifecycleRegistrar {

    internal fun registerLifecycleCallbacks(sdk: PushSDK) {
        // Once a tracker exists, later calls return here and register nothing a second time.
        if (ActivityLifecycleTracker.instance != null) return

        val lifecycleCallbacks = ActivityLifecycleTracker(sdk)

        // The slot is filled before the context check, so it stays set even when registration
        // below is skipped.
        ActivityLifecycleTracker.instance = lifecycleCallbacks

        val context = if (sdk.applicationContext is Application) {
            sdk.applicationContext
        } else {
            sdk.applicationContext.applicationContext
        }

        if (context is Application) {
            context.registerActivityLifecycleCallbacks(lifecycleCallbacks)

            context.registerComponentCallbacks(lifecycleCallbacks)
        } else {
            PushLogger.logger.critical("[${ActivityLifecycleTracker.TAG}] Context is not an Application. Cannot register Activity Lifecycle Callbacks. ${sdk.applicationContext}")
        }
    }

    fun addConfigChangeListener(listener: MarkerInterface) {
        // The key is fixed, so each call replaces the previously stored listener instead of adding
        // another one.
        ActivityLifecycleTracker.observers["PNAppMessageControllerConfigChangeListener"] = listener

        PushLogger.logger.verbose("[${ActivityLifecycleTracker.TAG}] adding config change listener on ${ActivityLifecycleTracker.instance}")

        ActivityLifecycleTracker.instance?.apply {
            // Only a ComponentActivity can take the listener; a null or other activity leaves the
            // tracker unsubscribed.
            val activity = PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity()

            PushLogger.logger.verbose("[${ActivityLifecycleTracker.TAG}] adding OnConfigurationChangedListener on platform activity: $activity")

            (activity as? ComponentActivity)?.addOnConfigurationChangedListener(this)
        }
    }
}
