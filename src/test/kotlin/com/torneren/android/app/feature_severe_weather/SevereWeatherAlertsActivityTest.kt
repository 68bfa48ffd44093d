/*
 * Checks the severe weather alerts screen against the SevereWeatherStore the app resolves through
 * Koin. Each test instance starts its own server from WeatherScreensTestSupport, and tearDown
 * stops it. A test first sets the store, then builds the activity, clicks a control, and reads the
 * result back from the store and the views.
 */
package com.torneren.android.app.feature_severe_weather

import com.torneren.android.app.start.AppTestRunner
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import org.robolectric.RuntimeEnvironment
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The severe weather screen: follow-me toggle, the extra zips, and the push-revoked modal. */
@RunWith(AppTestRunner::class)
class SevereWeatherAlertsActivityTest {
    /**
     * Started as the instance is built, before any activity asks it for data.
     */
    private val server = WeatherScreensTestSupport.startServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same store instance the activity writes to, fetched with Koin's Java accessor, so the
     * assertions read what the screen saved.
     */
    private val store = get<SevereWeatherStore>(SevereWeatherStore::class.java)

    @After
    fun tearDown() = server.stop()

    @Test
    fun followMeAndZipsAreStored() {
        // Granted before the activity is built, so the screen already sees location access as
        // allowed when follow-me is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        store.isFollowMeEnabled = false
        val activity = Robolectric.buildActivity(SevereWeatherAlertsActivity::class.java).setup().get()
        activity.requireViewById<SwitchCompat>(R.id.followMeSwitch).performClick()
        // The flag is polled rather than checked at once, because it is not set by the time
        // performClick returns.
        waitUntil("follow me") { store.isFollowMeEnabled }

        activity.requireViewById<EditText>(R.id.zipBox1).setText("02134")
        // A non-numeric entry: after saving, the store holds only "02134", so "abc" must have been
        // dropped.
        activity.requireViewById<EditText>(R.id.zipBox2).setText("abc")
        activity.requireViewById<Button>(R.id.saveBt).performClick()
        assertArrayEquals(arrayOf("02134"), store.severeWeatherZips)
    }

    @Test
    fun withNotificationsOffTheModalShowsAndNothingTurnsOn() {
        // Starts from off, so a click would be an attempt to turn the alert on.
        store.isStormApproachingEnabled = false
        // Notifications are switched off at the system level through the shadow
        // NotificationManager, which is what makes the screen refuse.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(SevereWeatherAlertsActivity::class.java).setup().get()
        val storm = activity.requireViewById<SwitchCompat>(R.id.stormapproaching_Switch)
        storm.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PushRevokedDialog)
        // The modal replaces the change: the switch stays unchecked and the store flag stays
        // false.
        assertFalse(storm.isChecked)
        assertFalse(store.isStormApproachingEnabled)
    }
}
