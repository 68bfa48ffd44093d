/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks and posts
 * event-bus events on each transition. A resume marks the app foreground at once. A pause
 * schedules a check 500 ms later that declares background only if no activity resumed in between,
 * so moving between activities raises no background event. While the app is away for a permission
 * request, the check does not go to background. init must run first so that both the callbacks and
 * the event subscriptions are registered.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.app.Application
import android.os.Handler
import com.google.android.gms.ads.AdActivity
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

object Foreground :
    Application.ActivityLifecycleCallbacks by DefaultActivityLifecycleCallbacks() {
    private const val CHECK_DELAY_MS = 500L
    @get:JvmStatic
    var isForeground = false
        private set
    private var paused = true
    @get:JvmStatic
    var activeActivity: HTVActivity? = null
        private set

    private var leftAppToAskPermission = false

    private var check: Runnable? = null

    /**
     * Handler() binds to the looper of the thread that first touches this object, and the delayed
     * checks run on that thread.
     */
    private val handler = Handler()

    @Subscribe
    fun onAppLeftForPermissions(event: AppStateEvent.OnAppLeftForPermissionsEvent) {
        logEventReceived(this, event)
        // While this flag is true, a pending check logs "still foreground" instead of posting a
        // background event.
        leftAppToAskPermission = true
    }

    @Subscribe
    fun onAppReturnedFromPermissions(event: AppStateEvent.OnAppReturnedFromPermissionsEvent) {
        logEventReceived(this, event)
        leftAppToAskPermission = false
    }

    @JvmStatic
    fun init(application: com.torneren.android.app.application.Application) {
        application.registerActivityLifecycleCallbacks(this)
        registerToEventBus()
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is HTVActivity) {
            activeActivity = activity
        }
        paused = false
        val wasBackground = !isForeground
        isForeground = true
        // A pause followed by a resume within 500 ms removes the pending check, so isForeground
        // never flips.
        check?.also { handler.removeCallbacks(it) }
        if (wasBackground) {
            Timber.tag(LOG_TAG)
            Timber.v("went foreground")
            postEvent(AppStateEvent.OnAppForegroundedEvent())
        } else {
            Timber.tag(LOG_TAG)
            Timber.v("still foreground")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        activeActivity = null
        paused = true
        check?.also { handler.removeCallbacks(it) }
        val runnable = Runnable {
            if (isForeground && paused && !leftAppToAskPermission) {
                isForeground = false
                Timber.tag(LOG_TAG)
                Timber.v("went background")
                postEvent(AppStateEvent.OnAppBackgroundedEvent())
            } else {
                Timber.tag(LOG_TAG)
                Timber.v("still foreground")
            }
        }
        check = runnable
        handler.postDelayed(runnable, CHECK_DELAY_MS)
    }

    // finishes ad activities once they are stopped
    override fun onActivityStopped(activity: Activity) {
        (activity as? AdActivity)?.finish()
    }
}
