/*
 * Tests ApiServiceImpl against a LocalApiServer serving stubs/data, covering the feed, article,
 * header and search calls plus two failure paths. setUp points the service's own baseUrl and the
 * global DewyApi.baseUrl at the local server. tearDown restores the global one so later tests keep
 * its original value. Results come back as Success or Failure and are cast directly, so an
 * unexpected outcome surfaces as a ClassCastException.
 */
package com.elnefen.magnumapi.network

import com.elnefen.magnumapi.network.dewy.DewyApi
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.Graf
import com.elnefen.magnumapi.network.model.content.Mrec
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiServiceImplTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * The first argument supplies the zip code, which the weather unit later reports as "02134".
     */
    private val api = ApiServiceImpl({ "02134" }, "android")
    /**
     * Read when the instance is constructed, before setUp changes it, so tearDown can put the
     * original back.
     */
    private val weatherUrl = DewyApi.baseUrl

    @Before
    fun setUp() {
        DewyApi.baseUrl = "${server.url}/weather"
        api.baseUrl = "${server.url}/api/v1/local"
    }

    @After
    fun tearDown() {
        server.stop()
        DewyApi.baseUrl = weatherUrl
    }

    @Test
    fun feedHasItsUnitsAndTheWeatherUnitMapped() = runBlocking {
        // The Success cast fails the test outright if the feed call returns a Failure.
        val feed = (api.getFeed("main", emptyMap()) as Success).data
        assertEquals(
            listOf(TopStoryUnit::class, StoryUnit::class, SectionUnit::class, MrecUnit::class),
            feed.units.map { it::class }
        )
        // The section is the third unit, hence units[2]. Its first child joins two sources: zip
        // from the supplier given to ApiServiceImpl, and temp 58 from the weather response.
        val weatherHome = (feed.units[2] as SectionUnit).units!![0] as WeatherHomeUnit
        assertEquals("02134" to 58, weatherHome.zip to weatherHome.temp)
    }

    @Test
    fun articleByCoid() = runBlocking {
        val article = (api.getContent(101) as Success).data as Article
        assertEquals("City council approves new riverside park", article.title)
        assertEquals(listOf(Graf::class, Mrec::class, Graf::class), article.grafs!!.map { it!!::class })
    }

    @Test
    fun headerWithItsWeather() = runBlocking {
        val header = (api.getHeader() as Success).data
        assertEquals(58, header.weather!!.current.temp_f)
        assertEquals(
            listOf("Storm knocks out power", "Road closures", "School closings", "Severe Weather"),
            header.alertbar.alerts.map { it.title }
        )
        assertEquals(listOf(0, 0, 2, 1), header.alertbar.alerts.map { it.count })
        assertEquals(NowcastMode.upcoming, header.nowcast!!.mode)
    }

    @Test
    fun searchHitsMatchTheQuery() = runBlocking {
        // "storm" on page 1 returns 103, then 102. Adding "power" with type "article" narrows the
        // result to 102 even though the query is upper case. Page 2 of "storm" is empty.
        assertEquals(listOf(103, 102), (api.getSearchHits("storm", 1) as Success).data.hits.map { it.coid })
        assertEquals(listOf(102), (api.getSearchHits("STORM power", 1, "article") as Success).data.hits.map { it.coid })
        assertEquals(emptyList<Int>(), (api.getSearchHits("storm", 2) as Success).data.hits.map { it.coid })
    }

    @Test
    fun serverDownGivesFailure() = runBlocking {
        server.stop()
        assertTrue(api.getFeed("main", emptyMap()) is Failure)
    }

    @Test
    fun slowServerGivesApiTimeoutException() = runBlocking {
        // ServerSocket(0) binds a free port and never reads or writes. The client's connection is
        // accepted by the operating system, but its response read waits until it times out.
        ServerSocket(0).use { silent ->
            api.baseUrl = "http://localhost:${silent.localPort}"
            // A one-second read timeout keeps the test short. getAppConfig must turn that timeout
            // into an ApiTimeoutException inside a Failure.
            api.remoteDataSource.client = api.remoteDataSource.client.newBuilder().readTimeout(1, TimeUnit.SECONDS).build()
            assertTrue((api.getAppConfig() as Failure).error is ApiTimeoutException)
        }
    }
}
