/*
 * Opens AlertsActivity in Robolectric against the local server, after setting 02134 as the manual
 * zip on the app's Koin tracker. It then waits for alert rows to appear in alertsContainer. The
 * intent comes from AlertsActivity.createIntent with a title and the path weather/alerts.
 */
package com.torneren.android.feature_weather_alerts

import com.torneren.android.app.start.AppTestRunner
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.torneren.android.app.R
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import com.torneren.android.feature_weather_alerts.ui.AlertsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The alerts screen lists the weather alerts of the user's zip (stand-in weather API). */
@RunWith(AppTestRunner::class)
class AlertsActivityTest {
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsTheAlertsOfTheActiveZip() {
        // The screen lists the alerts of the active zip, so 02134 is set before the activity is
        // built.
        get<IActiveZipTracker>(IActiveZipTracker::class.java).onUserManuallyInputtedZip("02134")
        val intent = AlertsActivity.createIntent(RuntimeEnvironment.getApplication(), "Alerts", "weather/alerts")
        val activity = Robolectric.buildActivity(AlertsActivity::class.java, intent).setup().get()
        val container = activity.requireViewById<LinearLayout>(R.id.alertsContainer)
        // Rows are added only once the background fetch returns. Exactly one is expected for
        // 02134, and its title must read Wind Advisory.
        waitUntil("the alerts") { container.childCount > 0 }
        assertEquals(1, container.childCount)
        assertEquals("Wind Advisory", container.getChildAt(0).requireViewById<TextView>(R.id.alertTitleTV).text.toString())
    }
}
