package com.torneren.android.feature_weather_alerts

import org.robolectric.shadows.ShadowLooper
import server.LocalApiServer
import java.io.File

/**
 * The stand-in server on the port the app's settings point at (localhost:8080), and a wait that
 * runs the main looper while the app's background calls finish.
 */
object WeatherScreensTestSupport {
    fun startServer() = LocalApiServer(File("stubs/data"), 8080).start()

    fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
