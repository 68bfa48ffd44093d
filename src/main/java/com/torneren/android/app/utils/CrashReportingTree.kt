/*
 * Plugs into Timber: Timber calls isLoggable first, so only INFO and above reach log, which writes
 * each line as a "tag: message" breadcrumb; a null tag leaves just ": message".
 */
package com.torneren.android.app.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends info and higher log lines to Crashlytics as breadcrumbs, and records the throwables of
 * warnings and errors; verbose and debug lines are dropped.
 */
class CrashReportingTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.INFO

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("${tag ?: ""}: $message")
        // A throwable logged at INFO stays a breadcrumb only; WARN, ERROR and ASSERT also record
        // it as a non-fatal exception.
        if (t != null && priority >= Log.WARN) {
            crashlytics.recordException(t)
        }
    }
}
