/*
 * Starts an ElementsPlayer inside a Robolectric activity, then idles the main looper until its
 * WebView has been handed a page, and checks that the page carries both ids. Robolectric runs no
 * JavaScript, so the test then calls the page's bridge itself, as the page's script would. It
 * checks that a known event reaches the listener with its payload and that an unknown IMA event is
 * dropped. Last, it checks the JavaScript a tracked click sends back to the page.
 */
package com.quadator.connatixplayersdk

import android.app.Activity
import android.os.Looper
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.models.AppSettings
import com.quadator.connatixplayersdk.external.models.ConnatixSDKInfo
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.MediaClickType
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.quadator.connatixplayersdk.internal.WebPlayerInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ElementsPlayerTest {

    @Test
    fun startedPlayerLoadsItsPageAndPassesPageEventsToTheListener() {
        // Points the SDK's init signal at the local host, so any signal the player sends during
        // start() stays on this machine.
        ConnatixSDKInfo.initSignalUrl = "http://localhost:9/tr/si"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<PlayerEvent>()
        // Records every event the player passes on, in order, so the later asserts can check both
        // the count and the content.
        val listener = object : ConnatixPlayerListener {
            override fun receivedConnatixEvent(event: PlayerEvent) {
                events.add(event)
            }
        }
        val appSettings = AppSettings("https://news.example", "https://store.example", listOf("news"), true, false, "https://page.example")
        val player = ElementsPlayer(activity, ElementsConfig("player-1", "customer-2", appSettings), listener)
        activity.setContentView(player.view)
        player.listenForAllEvents()

        player.start()
        val webView = shadowOf(player.playerWebView!!)
        // The page arrives asynchronously. This loop idles the main looper and sleeps in 20 ms
        // steps until the shadow WebView records a loadDataWithBaseURL call. It gives up after 10
        // s, and the next line then fails on the null.
        val deadline = System.currentTimeMillis() + 10_000
        while (webView.lastLoadDataWithBaseURL == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = webView.lastLoadDataWithBaseURL.data
        // The player id must appear twice: once as a JSON field and once beside the customer id in
        // a query string. The page text is the assertion's message, so a failure shows it.
        assertTrue(page, page.contains("\"playerId\":\"player-1\"") && page.contains("cid=customer-2&pid=player-1"))

        val bridge = webView.getJavascriptInterface("androidSDKInterface") as WebPlayerInterface
        bridge.getPlayerEvent("play", "{\"videoId\":\"v7\"}")
        shadowOf(Looper.getMainLooper()).idle()

        // The name "play" maps to EventType.PLAY, and its JSON payload becomes a string map:
        // {"videoId":"v7"} gives videoId to v7.
        assertEquals(listOf(EventType.PLAY), events.map { it.type })
        assertEquals(mapOf("videoId" to "v7"), events.single().payload)

        // An IMA event that the player does not know is dropped, not thrown on the main looper.
        bridge.getIMAPlayerEvent("adPodStarted", "{}")
        shadowOf(Looper.getMainLooper()).idle()
        // The count is still one: only the PLAY event from above.
        assertEquals(1, events.size)

        // A tracked click reaches the page under its own code, one past the exit-fullscreen click's.
        player.trackCustomClick(MediaClickType.NEXT_BUTTON_CLICK)
        shadowOf(Looper.getMainLooper()).idle()
        // The shadow keeps only the last evaluateJavascript call, so this is the click's call.
        assertEquals("window.player.trackCustomClick(14);", webView.lastEvaluatedJavascript)
    }
}
