/*
 * Feeds links to NotificationRouterViewModel, built on a DeeplinkRepositoryImpl that uses the
 * app's own HTTP client, and reads the Uri the view model emits as openDeepLinkScreenEvent. An
 * email click link sent to the local server yields the server's redirect target; other links come
 * back as they are. A new view model is made for each link.
 */
package com.torneren.android.app.notification_router

import android.net.Uri
import android.os.Looper
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.deeplink.translation.DeeplinkRepositoryImpl
import com.torneren.android.app.deeplink.translation.data.DeeplinkApi
import com.torneren.android.app.deeplink.translation.data.DeeplinkRemoteDataSource
import com.torneren.android.app.deeplink.translation.data.DeeplinkServiceImpl
import kotlinx.coroutines.Dispatchers
import okhttp3.Dns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.net.InetAddress

/** Email click links are resolved through the stand-in server before the deeplink is opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationRouterViewModelTest {
    /**
     * Started at construction; the click links in the tests carry its port.
     */
    private val server = LocalApiServer(File("stubs/data")).start()

    /**
     * Real dispatchers. Results posted to Main only arrive when routedUri idles the main looper.
     */
    private val dispatchers = object : CoroutineDispatcherProvider {
        override val ui = Dispatchers.Main
        override val bg = Dispatchers.Default
        override val io = Dispatchers.IO
    }

    // The app's client (no redirects followed), with the email click host resolved to this machine.
    private val repository = DeeplinkRepositoryImpl(
        DeeplinkRemoteDataSource(
            DeeplinkServiceImpl(
                DeeplinkServiceImpl.createDefaultClient().newBuilder()
                    .dns(object : Dns { override fun lookup(hostname: String) = listOf(InetAddress.getLoopbackAddress()) }).build(),
                "https://www.google.com"
            ).createService(DeeplinkApi::class.java)
        )
    )

    @After
    fun tearDown() = server.stop()

    private fun routedUri(link: String): Uri? {
        // Building the view model is enough to start the routing; nothing else is called before
        // the wait.
        val viewModel = NotificationRouterViewModel(dispatchers, Uri.parse(link), repository)
        // Polls for up to 5 seconds, sleeping 20 ms and then idling the looper, and returns null
        // if nothing was emitted.
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.openDeepLinkScreenEvent.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A null result turns into "null" through toString at the call sites, so a time-out fails
        // the comparisons.
        return viewModel.openDeepLinkScreenEvent.value
    }

    @Test
    fun emailClickLinkOpensItsRedirectTarget() {
        // The click host resolves to loopback through the client's DNS override, so the request
        // reaches the local server on its port.
        assertEquals(
            "https://www.example.com/article/storm-knocks-out-power-to-thousands/102",
            routedUri("http://clicks.example.com:${server.port}/click/a1b2c3").toString()
        )
        // An unknown click id gives no target: an empty link, so the router still finishes.
        assertEquals("", routedUri("http://clicks.example.com:${server.port}/click/unknown").toString())
    }

    @Test
    fun otherLinksOpenAsTheyAre() {
        // An app link is emitted unchanged.
        assertEquals("app://native/weather/radar", routedUri("app://native/weather/radar").toString())
    }
}
