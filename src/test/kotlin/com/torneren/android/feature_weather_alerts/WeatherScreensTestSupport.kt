/*
 * Gives the feature tests AppStart's server and its looper-running wait under a single name.
 * waitUntil turns a false result from AppStart.runUntil, called with 10_000, into an
 * AssertionError that names what was awaited.
 */
package com.torneren.android.feature_weather_alerts

import com.torneren.android.app.start.AppStart

/**
 * The stand-in server on the port the app's settings point at (localhost:8080), and a wait that
 * runs the main looper while the app's background calls finish: AppStart's, failing on timeout.
 */
object WeatherScreensTestSupport {
    fun startServer() = AppStart.startServer()

    fun waitUntil(what: String, condition: () -> Boolean) {
        if (!AppStart.runUntil(10_000, condition)) throw AssertionError("timed out waiting for $what")
    }
}
