package com.torneren.android.app.start

import android.app.NotificationManager
import android.util.Base64
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import com.torneren.android.app.R
import com.torneren.android.app.application.Application
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.push.HTVFirebaseMessagingService
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import com.torneren.android.feature_splash.SplashActivity
import com.velsarix.android.PNNotificationOpenedReceiver
import com.velsarix.android.PlayServicesPresent
import com.velsarix.android.PushSDK
import com.velsarix.android.appmessages.AppMessageManager
import com.velsarix.android.webview.AppMessageBridge
import com.velsarix.server.TrackedEventsHandler
import com.velsarix.server.startConfigServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File

@RunWith(AppTestRunner::class)
class StartPathTest {
    companion object {
        private lateinit var server: LocalApiServer
        private lateinit var pushServer: HttpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = AppStart.startServer()
            // The push SDK's server, on the port of velsarix_settings.xml
            pushServer = startConfigServer(File("stubs/com/velsarix/server/velsarix-config.json"), 8089)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop()
            pushServer.stop(0)
        }
    }


    @Test
    fun applicationOnCreateCompletes() {
        // Robolectric has run the manifest's Application.onCreate before the test.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Application)
        assertTrue(Api.isInitialized)
        // The baked-in config (R.raw.appconfig_default) is read at once.
        assertTrue(AppStart.runUntil { (app as Application).appConfig != null })
    }

    @Test
    fun splashOpensTheMainFeedListingTheServedStories() {
        val launcher = AppStart.launcherIntent()
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = AppStart.start(SplashActivity::class.java, launcher).get()

        val next = AppStart.waitForSplash(splash)
        assertNotNull("the splash opened nothing", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        val main = AppStart.start(MainActivity::class.java, next).get()
        val list = main.requireViewById<RecyclerView>(R.id.mainFeedRecycler)
        val served = listOf("Storm knocks out power to thousands", "City council approves new riverside park")
        val shown = AppStart.runUntil { AppStart.visibleTexts(main).containsAll(served) }
        assertTrue("feed shows ${AppStart.visibleTexts(main)}", shown)
        assertTrue(list.adapter!!.itemCount >= served.size)
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun inAppMessageShowsOnTheRunningScreenAndItsActionOpensItsStory() {
        // The Application has started the push SDK; its served configuration turns in-app messages on.
        // (With Play services present the feed's map can't start here: the message shows on the splash.)
        val app = RuntimeEnvironment.getApplication() as Application
        val splash = AppStart.start(SplashActivity::class.java, AppStart.launcherIntent()).get()
        val sdk = PushSDK.getInstanceOrNull()!!
        assertTrue(AppStart.runUntil { (sdk.appMessageController as? AppMessageManager)?.display != null && app.appConfig != null })
        val display = (sdk.appMessageController as AppMessageManager).display!!

        // Robolectric runs no script: the test does what the served page does in its WebView, through the
        // SDK's bridge. It loads and reports so; the message then shows over the running screen.
        val page = shadowOf(display.webView)
        assertTrue(String(Base64.decode(page.lastLoadData.data, 0)).contains("Power is out for thousands"))
        page.webViewClient.onPageFinished(display.webView, null)
        val bridge = page.getJavascriptInterface("AppMessages") as AppMessageBridge
        bridge.postMessage("""{"iam_action":{"":"pageLoadCompleted","type":"NONE"}}""")
        assertTrue(AppStart.runUntil { display.popupWindow?.isShowing == true })
        assertSame(splash.window.decorView.applicationWindowToken, display.container.applicationWindowToken)

        // An action with neither identifier nor type is handed on as none, and its destination opens.
        bridge.postMessage("""{"iam_action":{"landing_url":"app://content/article/101"}}""")
        val untyped = shadowOf(splash).nextStartedActivity
        assertTrue(untyped.extras!!.keySet().any { untyped.extras!!.get(it) == 101 })

        // A tap on its button opens its story through the app's open handler.
        bridge.postMessage("""{"iam_action":{"":"primary","type":"OPEN_URL","landing_url":"app://content/article/102"}}""")
        val story = shadowOf(splash).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, story.component!!.className)
        assertTrue(story.extras!!.keySet().any { story.extras!!.get(it) == 102 })
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun openedPushNotificationIsTrackedOnThePushServer() {
        // The Application has started the push SDK; its push comes through the app's FCM service and shows.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupService(HTVFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "pn_notification" to """{"title":"Storm warning","body":"Strong winds tonight"}""",
            "pn_data" to """{"notification_id":77,"piid":"p77","landing_url":"app://content/article/102"}""",
        )).build())
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // Its open is tracked: the click reaches the push server.
        Robolectric.buildActivity(PNNotificationOpenedReceiver::class.java, shadowOf(shown.contentIntent).savedIntent).create()
        val clicks = { TrackedEventsHandler.received.mapNotNull { Json.parseToJsonElement(it) as? JsonObject }.filter { it["action"]?.jsonPrimitive?.content == "notification_click" } }
        assertTrue(AppStart.runUntil { clicks().any { it["data"]?.jsonObject?.get("notification_id")?.jsonPrimitive?.content == "77" } })
    }
}
