/*
 * Covers the push customization list that is built from the app config's standard alerts. One
 * server serves the config to the whole class; each test creates the general notification channel
 * and waits for the config before start builds the screen. Rows are taken from the adapter, and
 * subscription state is read back from the UserPushSubscriptionsManager held in Koin. Notification
 * settings are changed, when needed, before start.
 */
package com.torneren.android.app.feature_settings.ui.push

import com.torneren.android.app.start.AppTestRunner
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_severe_weather.SevereWeatherAlertsActivity
import com.torneren.android.app.push.UserPushSubscriptionsManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.torneren.android.app.start.AppStart
import server.LocalApiServer

/**
 * The per-topic push subscriptions of the stand-in app config's standard alerts: severe weather
 * first (it opens its own screen), then the standard ones as switches; sms alerts are not listed.
 */
@RunWith(AppTestRunner::class)
class PushCustomizationsActivityTest {

    companion object {
        private lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppStart.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var activity: PushCustomizationsActivity
    private lateinit var list: ListView

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // The channel setup matches the push settings test and is done before any screen is built.
        notificationManager.createNotificationChannel(
            NotificationChannel("new_notif_chan_general", "General", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val configManager = GlobalContext.get().get<AppConfigManager>()
        // The same wait as the settings test: up to 250 rounds of idling and a 20 ms sleep, about
        // five seconds, until the config has loaded.
        repeat(250) { if (configManager.appConfig == null) { idle(); Thread.sleep(20) } }
    }

    /**
     * start is kept apart from setUp so a test can turn notifications off before the screen is
     * built, as the permission test does.
     */
    private fun start() {
        activity = Robolectric.buildActivity(PushCustomizationsActivity::class.java).setup().get()
        idle()
        // The list is looked up only after idling, once the screen has filled it.
        list = activity.requireViewById(R.id.alertsListview)
    }

    /**
     * Asks the adapter for the row with no view to recycle, so rows can be read and clicked
     * without being laid out on screen.
     */
    private fun row(position: Int) = list.adapter.getView(position, null, list)

    @Test
    fun alertsAreListedAndASwitchSubscribes() {
        start()
        // Two rows, severe weather and breaking news; sms alerts are left out.
        assertEquals(2, list.adapter.count)
        assertEquals("Severe Weather", row(0).requireViewById<TextView>(R.id.alertArrowTitleTv).text.toString())
        assertEquals("Breaking News", row(1).requireViewById<TextView>(R.id.alertSwitchTitleTv).text.toString())

        // A click on the row's switch is enough for the subscription to be stored.
        row(1).requireViewById<SwitchCompat>(R.id.alertSwitch).performClick()

        val subscriptions = GlobalContext.get().get<UserPushSubscriptionsManager>().getSubscriptionsList()
        // first throws when no subscription has the attribute "breaking", which also fails the
        // test.
        assertEquals(true, subscriptions.first { it.alertsStandardItem.attribute == "breaking" }.subscribed)
    }

    @Test
    fun severeWeatherRowOpensSevereWeatherAlerts() {
        start()
        row(0).performClick()
        assertEquals(
            SevereWeatherAlertsActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }

    @Test
    fun switchWithNotificationsOffAsksForThePermission() {
        // Turned off before start, so the screen is built with notifications disabled.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        start()
        val alertSwitch = row(1).requireViewById<SwitchCompat>(R.id.alertSwitch)
        alertSwitch.performClick()

        // With notifications off, the switch stays unchecked and the notification permission is
        // requested instead.
        assertFalse(alertSwitch.isChecked)
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
    }
}
