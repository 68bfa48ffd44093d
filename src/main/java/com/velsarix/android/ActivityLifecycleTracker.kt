/*
 * Follows activity lifecycle callbacks to track the current activity and moves a
 * configuration-change listener onto it, so each change becomes a DeviceOrientation emitted on a
 * shared flow that is consumed on the main dispatcher. Starting an activity signals the SDK that
 * the app is active, and stopping the current one signals background. Pending callbacks in
 * listeners are notified on every start and stop. Repeated resumes of one screen feed a counter in
 * screenTracker, and the anonymous ID is copied to the clipboard when that counter reaches
 * priority.
 */
package com.velsarix.android

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.util.Consumer
import com.velsarix.android.enums.DeviceOrientation
import com.velsarix.android.extensions.copyToClipboard
import com.velsarix.android.extensions.timeBetween
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Tracks the current and active [Activity] for the [PushSDK] and performs activity-specific tasks
 * such as copying the anonymous ID to the clipboard when applicable.
 */
class ActivityLifecycleTracker(private val sdk: PushSDK):
    Application.ActivityLifecycleCallbacks,
    ComponentCallbacks,
    Consumer<Configuration> {

    /**
     * Volatile so that a value written by the lifecycle callbacks is seen by other threads, such
     * as callers of onNextAvailableActivity.
     */
    @Volatile
    var currentActivity: Activity? = null
    /**
     * With no replay or buffer, an emit suspends until subscribers take the value, and a value
     * emitted while nothing is collecting is dropped.
     */
    private val events = MutableSharedFlow<DeviceOrientation>()
    /**
     * Exposes the same mutable flow, so any holder can emit into it; accept and
     * onConfigurationChanged emit through this name.
     */
    val eventFlow = events
    private val scope = CoroutineScope(Dispatchers.Main)


    /**
     * The collector stores each orientation and passes it to the observers. Emits still suspend
     * until this collector takes each one on the main dispatcher.
     */
    init {
        // The scope property must stay declared above this block, because Kotlin runs property
        // initializers and init blocks in declaration order.
        scope.launch {
            OrientationFlowCollector(this@ActivityLifecycleTracker).collect()
        }
    }

    var orientation: DeviceOrientation = DeviceOrientation.PORTRAIT

    /**
     * Its name, attempts, createdAt, delay and priority drive the resume counter in
     * onActivityResumed, and running its task copies the ID for this tracker.
     */
    val screenTracker = ScheduledTask { copyIdToClipboard(this) }

    companion object {

        /**
         * Keyed by the callback's string form, so a pending callback with the same key replaces
         * the earlier entry. ConcurrentHashMap lets entries change while onActivityStarted or
         * onActivityStopped iterate over it.
         */
        internal val listeners = ConcurrentHashMap<String, ActivityCallback>()

        internal val observers = ConcurrentHashMap<String, MarkerInterface>()

        /**
         * When null, onNextAvailableActivity falls back to the platform callback's activity.
         */
        var instance: ActivityLifecycleTracker? = null

        val TAG = ActivityLifecycleTracker::class.java.simpleName

        /**
         * Gives the class name and task ID, for example MainActivity@12; a null activity gives
         * null@null.
         */
        fun describeActivity(activity: Activity?) = "${activity?.javaClass?.simpleName}@${activity?.taskId}"

        /**
         * Runs the callback on the current activity, or once on the next activity that starts.
         */
        internal fun onNextAvailableActivity(callback: com.velsarix.android.appmessages.ActivityCallback) {
            val activity = instance?.currentActivity ?: PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity()
            if (activity != null) {
                callback.invoke(activity)
            } else {
                val key = callback.toString()
                // The adapter waits in listeners and is reached from onActivityStarted and
                // onActivityStopped.
                listeners[key] = ActivityCallbackAdapter(NextActivityAction(callback, key))
            }
        }

        private fun copyIdToClipboard(tracker: ActivityLifecycleTracker) {
            // Copies the anonymous ID to the clipboard unless disabled by the app config
            val enabled = tracker.sdk.settings.getAppConfig()?.debugIdCopyDisabled
            // Only an explicit true skips the copy; a missing config or a missing flag lets it
            // proceed.
            if (enabled == true) {
                PushLogger.logger.debug("PushSDK ID copy to clipboard has been disabled")
                return
            }

            val id = PushSDK.UserProfile.anonymousId
            if (id != null) {
                id.copyToClipboard(tracker.sdk.applicationContext)
            }
        }
    }

    fun logCurrentActivity() {
        PushLogger.logger.verbose("[${TAG}] ${"Current Activity is: ${describeActivity(currentActivity ?: PushSDK.getInstanceOrNull()?.platformCallbacks?.platformActivity())}"}")
    }

    override fun accept(data: Configuration) {
        PushLogger.logger.verbose("[${TAG}] ${"config change listener received event"}")
        data.let {
            val config = DeviceOrientation.from(it)
            scope.launch {
                // Emitting inside a new coroutine keeps this non-suspending callback from waiting
                // on the collector.
                eventFlow.emit(config)
            }
        }
    }

    // Moves the configuration change listener to the new current activity
    fun updateActivityListener(activity: Activity?) {
        (currentActivity as? ComponentActivity)?.removeOnConfigurationChangedListener(this)
        // The removal above reads the old value, so it must run before this assignment, or the
        // previous activity keeps calling accept. An activity that is not a ComponentActivity gets
        // no listener and sends no events here.
        currentActivity = activity
        (currentActivity as? ComponentActivity)?.addOnConfigurationChangedListener(this)
    }

    //  Application.ActivityLifecycleCallbacks Methods
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        logCurrentActivity()
    }

    override fun onActivityDestroyed(activity: Activity) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        logCurrentActivity()
    }

    override fun onActivityPaused(activity: Activity) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        logCurrentActivity()
    }

    override fun onActivityResumed(activity: Activity) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        //Anonymous ID clipboard counter reset/incrementation if necessary
        if (activity.javaClass.simpleName != screenTracker.name) {
            PushLogger.logger.debug("[f] Screen change - reset counter")
            screenTracker.name = activity.javaClass.simpleName
            screenTracker.attempts = 1
            screenTracker.createdAt = Date()
        } else {
            val shiftTime: Double = screenTracker.createdAt.timeBetween(TimeUnit.MILLISECONDS, Date()).toDouble()
            if (shiftTime.absoluteValue < screenTracker.delay) {
                PushLogger.logger.debug("[f] Incrementing Anonymous ID clipboard counter")
                screenTracker.attempts += 1
            }
            else {
                screenTracker.createdAt = Date()
                // After a timeout the count restarts at 0, not 1, so one more resume is needed
                // than after a screen change.
                screenTracker.attempts = 0
            }
        }
        //Copy Anonymous ID to the clipboard if applicable
        if (screenTracker.attempts == screenTracker.priority) {
            screenTracker.attempts = 0
            screenTracker.task.run()
            PushLogger.logger.debug("[f] Anonymous ID clipboard counter fulfilled - copied to clipboard")
        }
        // Resume also moves the configuration listener, so the resumed activity becomes current
        // even if start already set it.
        updateActivityListener(activity)
        logCurrentActivity()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        logCurrentActivity()
    }

    override fun onActivityStarted(activity: Activity) {
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        // The activity is made current before the SDK's foreground handling and before pending
        // callbacks run.
        updateActivityListener(activity)
        logCurrentActivity()
        sdk.handleApplicationDidBecomeActive()
        listeners.forEach {
            it.value.onActivityAvailable(activity)
        }
    }

    /**
     * When the stopped activity is the current one, the config listener is detached from it
     * before background handling runs.
     */
    override fun onActivityStopped(activity: Activity) {
        //Clear the tracked current activity
        PushLogger.logger.verbose("[${TAG}] ${"::${Thread.currentThread().stackTrace[2].methodName} ${describeActivity(activity)}"}")
        // Identity check: when A starts B, Android stops A after B has started, so A is no longer
        // current and no background signal is sent.
        if (currentActivity === activity) {
            updateActivityListener(null)
            sdk.handleApplicationDidEnterBackground()
        }
        // Callbacks are notified for every stopped activity, whether or not it was current.
        listeners.forEach {
            it.value.onActivityAttached(activity)
        }
        logCurrentActivity()
    }

    //  ComponentCallbacks Methods
    override fun onConfigurationChanged(newConfig: Configuration) {
        PushLogger.logger.verbose("[${TAG}] ${"onConfigurationChanged legacy:: ${DeviceOrientation.from(newConfig)}"}")
        // Same conversion and emission as accept, for the ComponentCallbacks path.
        val config = DeviceOrientation.from(newConfig)
        scope.launch {
            eventFlow.emit(config)
        }
    }

    // No action necessary on low memory
    override fun onLowMemory() {

    }
}
