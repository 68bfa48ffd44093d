/*
 * Drives LocationDisclaimerActivity against a local server, reading the permission preferences
 * from Koin. Every test first sets the accepted version to -1, so any acceptance shows up as a
 * change. "Later" must keep -1 and end with RESULT_CANCELED. Enable, with fine and coarse location
 * granted, must store the config's version and end with RESULT_OK. With needBackground set on a
 * recreated screen, enable must make another permission request instead of finishing.
 */
package com.torneren.android.feature_location_disclaimer

import com.torneren.android.app.start.AppTestRunner
import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.torneren.android.app.feature_location_disclaimer.R
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import com.torneren.android.feature_location_disclaimer.ui.LocationDisclaimerActivity
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The disclaimer screen: its text, "later" (no acceptance) and enable (accepts the config's version). */
@RunWith(AppTestRunner::class)
class LocationDisclaimerActivityTest {
    /**
     * A field initialiser, so JUnit's new instance for each test starts a fresh server, which
     * tearDown stops after that test.
     */
    private val server = WeatherScreensTestSupport.startServer()
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = get<PermissionsPreferences>(PermissionsPreferences::class.java)

    @After
    fun tearDown() = server.stop()

    /**
     * setup() runs the activity through create, start and resume. needBackground reaches the
     * screen only through its intent.
     */
    private fun start(needBackground: Boolean = false) = Robolectric.buildActivity(
        LocationDisclaimerActivity::class.java, LocationDisclaimerActivity.createIntent(app, needBackground)
    ).setup()

    @Test
    fun laterClosesWithoutAccepting() {
        preferences.agreedToLocationDisclaimerVersion = -1
        val controller = start()
        val activity = controller.get()
        // The text is filled in after start, so the wait lasts until the view is non-empty.
        waitUntil("the text") { activity.requireViewById<TextView>(R.id.onboardingLocationDisclaimerTV)?.text?.isNotEmpty() == true }
        // The text's privacy notice anchor stays a link when the screen shows the text again on its return.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val text = activity.requireViewById<TextView>(R.id.onboardingLocationDisclaimerTV).text as Spanned
        assertEquals(listOf("http://localhost/privacy"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url })
        activity.requireViewById<android.view.View>(R.id.disclaimerQuit).performClick()
        waitUntil("the end") { activity.isFinishing }
        // Quitting must end with RESULT_CANCELED and leave the preference at -1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(-1, preferences.agreedToLocationDisclaimerVersion)
    }

    @Test
    fun enableWithThePermissionAcceptsTheConfigVersion() {
        preferences.agreedToLocationDisclaimerVersion = -1
        val controller = start()
        val activity = controller.get()
        // Permissions are granted before the pause and resume, so the resumed screen sees them as
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller.pause().resume()
        // Enable stores the config's version, so the wait lasts until AppConfigManager has loaded
        // one.
        waitUntil("the config") { get<com.torneren.android.app.application.appconfig.AppConfigManager>(com.torneren.android.app.application.appconfig.AppConfigManager::class.java).appConfig != null }
        activity.requireViewById<Button>(R.id.onboardingLocationEnableBt).performClick()
        waitUntil("the end") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, preferences.agreedToLocationDisclaimerVersion) // stubs/data/appconfig.json
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enableOnARecreatedScreenStillAsksForTheBackgroundPermission() {
        preferences.agreedToLocationDisclaimerVersion = -1
        // recreate() destroys and rebuilds the activity, so the needBackground flag must survive
        // the rebuild.
        val controller = start(needBackground = true).recreate()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        controller.pause().resume()
        val activity = controller.get()
        activity.requireViewById<Button>(R.id.onboardingLocationEnableBt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen stays open: with needBackground set, enable leads to a further permission
        // request rather than a finish.
        assertFalse(activity.isFinishing)
        assertEquals(47, shadowOf(activity).lastRequestedPermission.requestCode)
    }
}
