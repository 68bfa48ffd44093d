/*
 * Checks that NowcastActivity stays open once the header loader holds a nowcast. The test asks the
 * Koin-provided header loader to update, waits until the header's nowcast is present, and only
 * then builds the activity.
 */
package com.torneren.android.feature_nowcast

import com.torneren.android.app.start.AppTestRunner
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.feature_nowcast.ui.NowcastActivity
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The nowcast screen stays open for the header's upcoming newscast (stand-in header). */
@RunWith(AppTestRunner::class)
class NowcastActivityTest {
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun opensForTheUpcomingNewscast() {
        val headerLoader = get<IHeaderLoader>(IHeaderLoader::class.java)
        // The update runs asynchronously; the next line waits for it.
        headerLoader.triggerUpdate()
        waitUntil("the header") { headerLoader.cachedData?.nowcast != null }
        val activity = Robolectric.buildActivity(NowcastActivity::class.java).setup().get()
        // The condition is true from the start, so this call waits no longer than a single check.
        waitUntil("the events") { true }
        assertFalse(activity.isFinishing)
    }
}
