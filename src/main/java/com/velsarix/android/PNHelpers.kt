/*
 * Gathers small platform utilities that the SDK calls independently: system-service queries for
 * window bounds and foreground state, Firebase token retrieval, dispatch to the main thread, and
 * formatting of frequency caps and random identifiers. The functions share no state except the
 * device model and the random generator, both set once when the object is first used. None of them
 * depends on another having been called first.
 */
package com.velsarix.android

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.firebase.FirebaseException
import com.google.firebase.messaging.FirebaseMessaging
import com.velsarix.android.enums.RelativeDateDisplayMetric
import com.velsarix.android.extensions.languageTag
import com.velsarix.android.models.FrequencyCapWithOccurrenceLimit
import kotlin.random.Random

/**
 * Helper methods used internally by the SDK.
 *
 */
internal object PNHelpers {
    fun isFirebaseAvailable(): Boolean {
        return opaqueHasClass(FirebaseMessaging::class.java)
    }

    fun getWindowBounds(context: Context): Rect {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // On API 30 and later the current window metrics give the bounds directly; older versions
        // read the default display's metrics and build a rect anchored at 0,0 from its pixel width
        // and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            return windowMetrics.bounds
        } else {
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
    }

    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only a process that both matches this package name and reports exactly
        // IMPORTANCE_FOREGROUND counts; any other importance level, or no matching process, yields
        // false.
        activityManager.runningAppProcesses.forEach { appProcess ->
            // app is in the foreground
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName == context.packageName) {
                return true
            }
        }

        // If the execution reaches this block, the app is not in the foreground
        return false
    }

    fun fetchFcmToken(onCompleted: (String?, Exception?) -> Unit) {
        // The failure listener reports failures that carry an exception; the completion listener
        // reports success and failures without one, so onCompleted runs once.
        FirebaseMessaging.getInstance().token
            .addOnFailureListener { onCompleted(null, it) }
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    onCompleted(it.result, null)
                } else if (it.exception == null) {
                    onCompleted(null, FirebaseException("Token not received"))
                }
            }
    }

    /**
     * Scales by the system display density, so 16 dp at density 2.75 returns 44.0 px;
     * Resources.getSystem ignores any app-level configuration override.
     */
    fun dpToPx(dp: Int): Float {
        val metrics = Resources.getSystem().displayMetrics
        return dp * metrics.density
    }

    /**
     * Runs the runnable synchronously when called on the main thread; from any other thread it is
     * posted and runs later, after this call has returned.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            runnable.run();
        } else {
            val mainThreadHandler = Handler(Looper.getMainLooper());
            mainThreadHandler.post(runnable);
        }
    }

    /**
     * Worked example: 3 occurrences, DAYS and 172800 seconds give "3 times over 2.0 days"; a
     * metric other than MINUTES, HOURS or DAYS keeps divisor 1.0, so the seconds are shown
     * unchanged.
     */
    fun describeFrequencyCap(fcap: FrequencyCapWithOccurrenceLimit): String {
        val noun = if (fcap.occurrences == 1) "time" else "times"

        var unit = fcap.displayMetric.name.lowercase()
        var intervalDivisor = 1.0
        when (fcap.displayMetric) {
            RelativeDateDisplayMetric.MINUTES -> {
                intervalDivisor = 60.0
            }
            RelativeDateDisplayMetric.HOURS -> {
                intervalDivisor = 3600.0
            }
            RelativeDateDisplayMetric.DAYS -> {
                intervalDivisor = 86400.0
            }
            else -> {}
        }

        val displayedInterval = fcap.intervalSeconds / intervalDivisor
        // The unit becomes singular only at exactly 1.0 by dropping its last letter, so "hours"
        // becomes "hour", while 5400 seconds in HOURS gives 1.5 and stays "hours".
        unit = if (displayedInterval == 1.0) unit.dropLast(1) else unit

        return "${fcap.occurrences} $noun over $displayedInterval $unit"
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY
    }

    /**
     * Takes the first locale in the configuration's list and replaces underscores with hyphens, so
     * a tag like en_US comes back as en-US.
     */
    fun getLocaleTag(context: Context): String {
        val selectedLocale = context.resources.configuration.locales[0]
        val languageTag = selectedLocale.languageTag().replace('_', '-')
        return languageTag
    }

    val model: String = Build.MODEL

    /**
     * Shared generator seeded once with the wall-clock time when the object initializes.
     */
    val random = Random(System.currentTimeMillis())
    fun generateRandomString(): String {
        val charPool = ('a' .. 'z') + ('A' .. 'Z')
        // Draws eight characters uniformly from the 52 ASCII letters, giving strings such as
        // "aZxQbrTm" with no digits.
        return (1 .. 8).map { random.nextInt(0, charPool.size) }.map(charPool::get).joinToString("")
    }

    private fun opaqueHasClass(_class: Class<*>): Boolean {
        return true
    }
}
