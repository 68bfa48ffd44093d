/*
 * Tests GetNowcastPlaybackData on a header and app config fetched once from a local server. The
 * header loader is an inline object that returns the mutable cached field, so each step can swap
 * in a copy of the header with a different nowcast mode or stream, or no header at all.
 * CCPARepository is a reflective proxy that reports no opt-out. execute returns Either: Right
 * holds the playback data, and Left is expected when there is no header or no stream.
 */
package com.torneren.android.feature_nowcast

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.feature_nowcast.domain.GetNowcastPlaybackData
import com.torneren.android.feature_nowcast.domain.NowcastPlaybackData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.lang.reflect.Proxy

/** The nowcast's playback data from the header's nowcast (stand-in): upcoming, live and on demand. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GetNowcastPlaybackDataTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    private val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }
    /**
     * Fetched once when the test instance is built; the cast throws if the call did not succeed.
     */
    private val header: HeaderAlertsData = runBlocking { (api.getHeader() as Success).data }
    /**
     * Read by the loader's cachedData on every execute call, so reassigning it changes the next
     * result.
     */
    private var cached: HeaderAlertsData? = header
    /**
     * A dynamic proxy: hasUserOptedOutOfSale returns false and every other method returns null,
     * which would throw NullPointerException for a method with a primitive return type.
     */
    private val ccpa = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CCPARepository::class.java)) { _, method, _ ->
        if (method.name == "hasUserOptedOutOfSale") false else null
    } as CCPARepository
    private val getPlaybackData = GetNowcastPlaybackData(
        ccpa,
        object : IHeaderLoader {
            override val cachedData get() = cached
            override fun initialize() = Unit
            override fun triggerUpdate() = Unit
        },
        "localhost",
        object : AppConfigManager {
            // The app config is fetched once, when this object is created.
            override val appConfig: AppConfig = runBlocking { (api.getAppConfig() as Success).data }
            override fun initialize() = Unit
        }
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Casts to Right, so a Left result fails the test with a ClassCastException.
     */
    private fun playbackData() = (getPlaybackData.execute() as Either.Right<NowcastPlaybackData>).right

    @Test
    fun upcomingAndLiveStreamsGetTheHlsVersionOnDemandPlaysAsIs() {
        val upcoming = playbackData()
        assertEquals(NowcastMode.upcoming, upcoming.nowcastMode)
        assertEquals("Evening News at 6", upcoming.headline)
        // An upcoming nowcast's stream gets the hlsver query parameter appended.
        assertEquals("http://localhost:8080/live/evening/master.m3u8?hlsver=6", upcoming.streamUrl)
        assertEquals("1234", upcoming.networkCode)
        assertEquals("http://localhost/nowcast", upcoming.googleDaiAdTagParams["description_url"])

        cached = header.copy(nowcast = header.nowcast!!.copy(mode = NowcastMode.live))
        // Live mode gets the same URL as upcoming.
        assertEquals("http://localhost:8080/live/evening/master.m3u8?hlsver=6", playbackData().streamUrl)

        cached = header.copy(nowcast = header.nowcast!!.copy(mode = NowcastMode.demand))
        // On-demand mode plays the stream URL without the added parameter.
        assertEquals("http://localhost:8080/live/evening/master.m3u8", playbackData().streamUrl)
    }

    @Test
    fun noNowcastOrNoStreamIsAnError() {
        // A nowcast without a stream, and then no cached header at all, both give Left.
        cached = header.copy(nowcast = header.nowcast!!.copy(stream = null))
        assertTrue(getPlaybackData.execute() is Either.Left)
        cached = null
        assertTrue(getPlaybackData.execute() is Either.Left)
    }
}
