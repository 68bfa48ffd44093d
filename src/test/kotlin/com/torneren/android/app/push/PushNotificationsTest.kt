/*
 * Exercises push handling on the app's own Application. Messages enter through
 * HTVFirebaseMessagingService, and shown notifications are read back from the shadow
 * NotificationManager. Taps are replayed by starting NotificationRouterActivity with the intent
 * saved in a notification's PendingIntent. Braze builds notifications off the test thread, so
 * receiveBrazePush wraps the app's notification factory with a latch, and the tests that route a
 * tap first wait for AppConfigManager to hold a config. Quiet-mode settings are reached by
 * reflection and switched off before each test, and one local API server serves the whole class.
 */
package com.torneren.android.app.push

import com.torneren.android.app.start.AppTestRunner
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import android.net.Uri
import android.view.View
import com.braze.Braze
import com.braze.IBrazeNotificationFactory
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.MessageButton
import com.braze.models.push.BrazeNotificationPayload
import com.braze.ui.R as BrazeR
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.start.AppStart.runUntil
import com.google.firebase.messaging.RemoteMessage
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.push.velsarix.VelsarixPushHandlerImpl
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import com.torneren.android.app.utils.notification.NotificationCreator
import com.torneren.android.app.feature_settings.ui.SettingsActivity
import com.velsarix.android.NotificationPermissionManager
import com.velsarix.android.PushSDK
import com.velsarix.android.activities.PNPermissionActivity
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Firebase messages reach their handler and show their notification (unless the push settings or
 * quiet hours say no); a tapped notification, and an in-app message's button, go through
 * NotificationRouterActivity to their screen, and an in-app message's body opens its screen. A new
 * Firebase token becomes Braze's registered token.
 * Runs on the app's own Application and Koin modules, with the stand-in server on localhost:8080.
 */
@RunWith(AppTestRunner::class)
class PushNotificationsTest {
    /**
     * The same Application instance runs the service, the notifications and the router in every
     * test.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use looks up the NotificationManager shadow again rather than keeping one
     * from construction.
     */
    private val notificationManager get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /** The settings HtvDateUtils reads: an object, it keeps those of the first Application of this JVM. */
    private val quietMode: QuietModePushSettings
        get() = HtvDateUtils::class.java.getDeclaredField("quietModePushSettings\$delegate")
            .apply { isAccessible = true }.get(HtvDateUtils).let { (it as Lazy<*>).value as QuietModePushSettings }

    /**
     * Runs before each test, because quietHoursAndDisabledPushShowNothing turns quiet mode on and
     * the settings object outlives a single test.
     */
    @Before
    fun setUp() {
        // Creates the general channel that shown notifications are posted on; the channelId
        // asserts expect new_notif_chan_general.
        NotificationChannelsHelper.createGeneralNotificationChannel(app)
        quietMode.pushQuietModeEnabled = false
    }

    /**
     * Delivers one data message the way FCM would, straight into onMessageReceived.
     */
    private fun receive(data: Map<String, String>) {
        // Robolectric creates a fresh service instance on each call, so no state carries over
        // between messages in the service itself.
        Robolectric.setupService(HTVFirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
    }

    /** A Braze push through the FCM service; Braze builds it in the background, so this waits for the factory Braze calls. */
    private fun receiveBrazePush(data: Map<String, String>) {
        // The app must already have installed its own factory, or the !! throws. That factory is
        // kept so the wrapper can delegate to it.
        val appFactory = Braze.customBrazeNotificationFactory!!
        val built = CountDownLatch(1)
        // Delegates to the app's factory, so the notification is the app's own, then counts the
        // latch down to signal that Braze reached it.
        Braze.customBrazeNotificationFactory = object : IBrazeNotificationFactory {
            override fun createNotification(payload: BrazeNotificationPayload) = appFactory.createNotification(payload).also { built.countDown() }
        }
        // "_ab" set to "true" is the flag Braze checks to recognise a message as its own push.
        receive(data + ("_ab" to "true"))
        // Waits up to 10 s. In the quiet-hours test the factory is still reached even though
        // nothing is shown, so the wait passes there too.
        assertTrue(built.await(10, TimeUnit.SECONDS))
    }

    /**
     * A missing extra turns into the text "null" through toString, so the asserts fail with that
     * value rather than throwing.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun lightningPushShowsItsNotification() {
        // The dist value is copied into the text unchanged: "3.5" gives "approximately 3.5 miles
        // away."
        receive(mapOf("typ" to "3", "locKey" to "LG_D", "dist" to "3.5"))
        val notification = notificationManager.allNotifications.single()
        assertEquals("Lightning Nearby", notification.title())
        assertEquals("Lightning detected approximately 3.5 miles away.", notification.text())
        assertEquals("new_notif_chan_general", notification.channelId)
    }

    @Test
    fun precipitationPushShowsItsNotification() {
        // startMin "15" ends up as "in about 15 minutes" in the text.
        receive(mapOf("typ" to "8", "locKey" to "P_1_2", "startMin" to "15"))
        val notification = notificationManager.allNotifications.single()
        assertEquals("Storm Approaching", notification.title())
        assertEquals("A brief rain shower will begin in about 15 minutes.", notification.text())
    }

    @Test
    fun unknownMessagesShowNothing() {
        // Neither message is turned into a notification: not this typ with the lightning key, and
        // not the precipitation typ with this key.
        receive(mapOf("typ" to "5", "locKey" to "LG_D", "dist" to "2"))
        receive(mapOf("typ" to "8", "locKey" to "P_99", "startMin" to "15"))
        assertTrue(notificationManager.allNotifications.isEmpty())
    }

    @Test
    fun velsarixMessagesGoToTheVelsarixHandler() {
        // Built directly rather than through the service. process returns true only when the
        // handler takes the message.
        val handler = VelsarixPushHandlerImpl(NotificationCreator(app))
        val message = { data: Map<String, String> -> RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build() }
        // Data carried under pn_data is taken by the handler.
        assertTrue(handler.process(message(mapOf("pn_data" to """{"landing_url":"app://mainfeed"}"""))))
        // Weather data with no pn_data key is refused here.
        assertFalse(handler.process(message(mapOf("typ" to "3", "locKey" to "LG_D", "dist" to "2"))))
    }

    @Test
    fun brazePushShowsTheBreakingNewsNotification() {
        // Keys map as the asserts show: "t" becomes the title, "a" the text, "uri" the tap
        // intent's data, and "cid" an extra of the same name.
        receiveBrazePush(mapOf("t" to "Bridge closed", "a" to "The river bridge is closed until noon.", "uri" to "app://mainfeed", "cid" to "campaign-1"))
        val notification = notificationManager.allNotifications.single()
        assertEquals("Bridge closed", notification.title())
        assertEquals("The river bridge is closed until noon.", notification.text())
        assertEquals("new_notif_chan_general", notification.channelId)
        // The saved intent is what the tap would send. It targets the router, not the deep-linked
        // screen.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationRouterActivity::class.java.name, tap.component!!.className)
        assertEquals("app://mainfeed", tap.dataString)
        assertEquals("campaign-1", tap.getStringExtra("cid"))
    }

    @Test
    fun quietHoursAndDisabledPushShowNothing() {
        // The quiet window runs from an hour before now to an hour after, in HH:mm, so the moment
        // of receipt lies inside it.
        val format = SimpleDateFormat("HH:mm", Locale.US)
        quietMode.pushQuietModeEnabled = true
        quietMode.startTimePush = format.format(Date(System.currentTimeMillis() - 3_600_000))
        quietMode.endTimePush = format.format(Date(System.currentTimeMillis() + 3_600_000))
        receive(mapOf("typ" to "3", "locKey" to "LG_D", "dist" to "3.5"))
        // The Braze path is also held back during quiet hours.
        receiveBrazePush(mapOf("t" to "Bridge closed", "a" to "The river bridge is closed until noon."))
        assertTrue(notificationManager.allNotifications.isEmpty())

        quietMode.pushQuietModeEnabled = false
        // Quiet mode is off for this half, so only the system-level switch can keep the
        // notification from showing.
        notificationManager.setNotificationsEnabled(false)
        receive(mapOf("typ" to "3", "locKey" to "LG_D", "dist" to "3.5"))
        assertTrue(notificationManager.allNotifications.isEmpty())
    }

    @Test
    fun tappedNotificationOpensItsScreenThroughTheRouter() {
        // The router is checked only once a config is present. It is initialised if still null,
        // then the main looper is polled for up to 10 s.
        val configManager: AppConfigManager = GlobalContext.get().get()
        if (configManager.appConfig == null) configManager.initialize()
        val deadline = System.currentTimeMillis() + 10_000
        while (configManager.appConfig == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val extras = android.os.Bundle().apply { putString("t", "Settings"); putString("a", "Check your alerts"); putString("uri", "app://native/settings") }
        // Calls the app's receiver directly, without Braze, with title, text and a settings deep
        // link in the extras.
        HTVBrazeReceiver().createNotification(BrazeNotificationPayload(extras, android.os.Bundle(), app))
        val tap = shadowOf(notificationManager.allNotifications.single().contentIntent).savedIntent

        val router = Robolectric.buildActivity(NotificationRouterActivity::class.java, tap).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SettingsActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
        assertTrue(router.isFinishing)
    }

    @Test
    fun inAppMessageButtonOpensItsScreenThroughTheRouter() {
        val configManager: AppConfigManager = GlobalContext.get().get()
        // Waits for the app config before any message is shown.
        runUntil { configManager.appConfig != null }
        val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val button = MessageButton().apply { text = "Open"; setClickBehavior(ClickAction.URI, Uri.parse("app://native/weather")) }
        BrazeInAppMessageManager.getInstance().addInAppMessage(InAppMessageModal().apply { message = "Radar is live"; messageButtons = listOf(button) })
        // Braze shows the message asynchronously, so the wait lasts until the single-button view
        // is actually on screen.
        runUntil { host.findViewById<View>(BrazeR.id.com_braze_inappmessage_modal_button_single_one)?.isShown == true }

        host.requireViewById<View>(BrazeR.id.com_braze_inappmessage_modal_button_single_one).performClick()
        // The button's URI does not open WeatherActivity directly. It first starts the router,
        // which then opens the weather screen.
        val open = shadowOf(host).nextStartedActivity
        assertEquals(NotificationRouterActivity::class.java.name, open.component!!.className)
        val router = Robolectric.buildActivity(NotificationRouterActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WeatherActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }

    @Test
    fun newFcmTokenBecomesBrazesRegisteredToken() {
        // The token given to onNewToken must be exactly what Braze then reports as registered.
        Robolectric.setupService(HTVFirebaseMessagingService::class.java).onNewToken("fcm-token-24")
        assertEquals("fcm-token-24", Braze.getInstance(app).registeredPushToken)
    }

    @Test
    fun queuedNotificationPermissionRequestsAreAskedInTurn() {
        // Built on the push SDK instance the Application started; the !! throws if that instance
        // is absent.
        val manager = NotificationPermissionManager(PushSDK.getInstanceOrNull()!!)
        manager.requestPermission { _, _ -> }
        // Each request starts a PNPermissionActivity intent from the application, and the two
        // intents are taken in order.
        val first = shadowOf(app).nextStartedActivity
        manager.requestPermission { _, _ -> }
        val second = shadowOf(app).nextStartedActivity
        // The first intent creates the activity. The second reaches the same instance through
        // newIntent, so it is queued behind the first.
        val controller = Robolectric.buildActivity(PNPermissionActivity::class.java, first).setup()
        controller.newIntent(second)
        val activity = controller.get()
        // The system's answer to the prompt the activity started: denied.
        fun answer() = shadowOf(activity).nextStartedActivityForResult.intent.let { asked ->
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent(asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED)))
        }

        // The second request is asked after the first answer, and the activity finishes after its own.
        answer()
        // Still open after the first denial, because the queued second request is then asked.
        assertFalse(activity.isFinishing)
        answer()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inAppMessageBodyWithAnAppDeeplinkOpensItsScreen() {
        val configManager: AppConfigManager = GlobalContext.get().get()
        runUntil { configManager.appConfig != null }
        val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Here the click action is on the message body itself rather than on a button.
        BrazeInAppMessageManager.getInstance().addInAppMessage(InAppMessageModal().apply { message = "Bridge reopens"; setClickBehavior(ClickAction.URI, Uri.parse("app://content/article/101")) })
        runUntil { host.findViewById<View>(BrazeR.id.com_braze_inappmessage_modal)?.isShown == true }

        host.requireViewById<View>(BrazeR.id.com_braze_inappmessage_modal).performClick()
        // This app deep link opens ArticleDetailActivity directly, without passing through the
        // router.
        val open = shadowOf(host).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, open.component!!.className)
        assertEquals(101, open.getIntExtra("coid", 0))
    }

    companion object {
        /**
         * One server for the class, serving the files under stubs/data. It is started before the
         * first test and stopped after the last.
         */
        private val server = LocalApiServer(File("stubs/data"), 8080)

        @BeforeClass @JvmStatic
        fun startServer() { server.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
