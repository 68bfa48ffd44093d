/*
 * Drives the Velsarix push SDK under Robolectric with Play services reported present. Every test
 * first clears the SDK singletons in newSdk and calls setConfiguration before anything else.
 * Notifications are read back from the shadow NotificationManager, and a tap is played by building
 * PNNotificationOpenedReceiver with the saved intent of the notification's pending intent. The
 * registered lifecycle callback is where the landing URL of a tapped notification ends up.
 */
package com.velsarix.android

import android.app.NotificationManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.torneren.android.app.R
import com.velsarix.android.appmessages.AppMessageManager
import com.velsarix.android.appmessages.AppMessagesLoadHandler
import com.velsarix.android.callbacks.PNNotificationLifecycleCallbacks
import com.velsarix.android.extensions.LenientJson
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNNotificationInteraction
import com.velsarix.server.startConfigServer
import java.io.File
import kotlinx.serialization.json.jsonObject
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [PlayServicesPresent::class])
class PushSDKTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * pn_notification carries the title and body that are shown, and pn_data carries the id, the
     * piid and the landing URL that a tap hands to the callback.
     */
    private val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .setData(mapOf(
            "pn_notification" to """{"title":"Storm warning","body":"Strong winds tonight"}""",
            "pn_data" to """{"notification_id":77,"piid":"p77","landing_url":"https://news.example/storm"}""",
        ))
        .build()

    @Before
    fun newSdk() {
        // The SDK is a process-wide singleton; each test starts its own on this test's application
        PushSDK.instance = null
        // ActivityLifecycleTracker is a singleton too, and is cleared the same way.
        ActivityLifecycleTracker.instance = null
    }

    @Test
    fun setConfigurationFetchesItsConfigFromTheServer() {
        // The server listens on the port of the app's config host string, so the SDK's own config
        // URL reaches it.
        val port = URL(app.getString(R.string.velsarix_config_host)).port
        val server = startConfigServer(File("stubs/com/velsarix/server/velsarix-config.json"), port)
        try {
            // setConfiguration returns before the config arrives, so the loop below waits for it.
            PushSDK.setConfiguration("velsarix-test-key", app)
            val settings = PNSettingsManager.getInstance(app)
            // Up to 100 rounds, 100 ms apart, for about 10 s in all. Each round idles the main
            // looper so work posted to it runs, and the loop stops once getAppConfig is non-null.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (settings.getAppConfig() != null) break
                Thread.sleep(100)
            }
            // The appId must match the one served under velsarix-test-key.
            assertEquals(4107, settings.getAppConfig()?.appId)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun loadedAppMessagesFinishTheSdkLoading() {
        PushSDK.setConfiguration("velsarix-test-key", app)
        val sdk = PushSDK.getInstanceOrNull()!!
        // The test parses the same file the config server serves, then decodes the entry under the
        // key with the SDK's lenient JSON settings.
        val served = LenientJson.json.parseToJsonElement(File("stubs/com/velsarix/server/velsarix-config.json").readText()).jsonObject
        val config = LenientJson.json.decodeFromJsonElement(PNApplicationConfig.serializer(), served.getValue("velsarix-test-key"))
        // Built as PushSDK builds it when the config has FEAT_APP_MESSAGES
        val ready = LiveActivityControllerCallback(handler = ControllerReadyHandler(sdk = sdk, config))
        val manager = AppMessageManager(sdk = sdk, callback = ready)
        // A success body with an empty data list and status 200 is enough for the load to finish.
        AppMessagesLoadHandler(manager, ready).invoke("""{"status":"success","data":[]}""", 200, null)

        // Finishing the load must make this manager the SDK's appMessageController and mark the
        // SDK as loaded.
        assertSame(manager, sdk.appMessageController)
        assertTrue(sdk.isLoaded)
    }

    @Test
    fun receivedMessageShowsItsNotification() {
        PushSDK.setConfiguration("velsarix-test-key", app)
        // The asserts follow with no looper idling, so the notification must be posted before this
        // call returns.
        PushSDK.handleOnMessageReceived(message)

        // The shadow NotificationManager keeps every posted notification, so one message must give
        // exactly one.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, shown.size)
        assertEquals("Storm warning", shadowOf(shown[0]).contentTitle)
        assertEquals("Strong winds tonight", shadowOf(shown[0]).contentText)
    }

    @Test
    fun tappedNotificationHandsItsDestinationToTheCallback() {
        // The callback sets this value, and the test reads it after each open.
        var received: String? = null
        PushSDK.setConfiguration("velsarix-test-key", app)
        PushSDK.registerNotificationLifecycleCallbacks(object : PNNotificationLifecycleCallbacks {
            override fun onPushSDKDidReceiveNotificationDestination(destination: String, interaction: PNNotificationInteraction): Boolean {
                received = destination
                return true
            }
        })
        PushSDK.handleOnMessageReceived(message)

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // savedIntent is the intent the pending intent wraps; building the receiver with it plays
        // the tap.
        val openIntent = shadowOf(shown.contentIntent).savedIntent
        // create() runs onCreate, which must deliver the first destination, and the activity is
        // kept alive for the second tap.
        val opener = Robolectric.buildActivity(PNNotificationOpenedReceiver::class.java, openIntent).create()

        assertEquals("https://news.example/storm", received)

        // A second notification tapped while the opener still stands goes to its own destination.
        PushSDK.handleOnMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf(
                "pn_notification" to """{"title":"Road closed","body":"Main St is closed"}""",
                "pn_data" to """{"notification_id":78,"piid":"p78","landing_url":"https://news.example/roads"}""",
            ))
            .build())
        // The notification that is not the earlier one belongs to the second message.
        val second = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.first { it != shown }
        // newIntent on the opener that still exists must route the second landing URL rather than
        // the first.
        opener.newIntent(shadowOf(second.contentIntent).savedIntent)

        assertEquals("https://news.example/roads", received)
    }
}
