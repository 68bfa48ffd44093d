/*
 * Runs CreamRecommendationsRepository end to end against a local server that serves the files
 * under stubs/data. The repository gets a URL source built from a fixed API state, a remote data
 * source over a plain OkHttpClient, and a processor that joins recommendations with content
 * details from a content repository that calls the same server. The result must be exactly one
 * playlist item.
 */
package com.torneren.android.app.feature_cream

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.data.GetApiState
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.support.events.ApiConfigEvent
import com.torneren.android.cream_api.CreamRemoteDataSource
import com.torneren.android.cream_api.CreamServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File

/** CREAM's recommended videos, joined with the feed's data for their coids, become playlist items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CreamRecommendationsRepositoryTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * The first argument is a lambda passed as it stands; baseUrl points the content API at the
     * server's local path.
     */
    private val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }

    /** The app's content repository answers from the same content API. */
    private val contentRepository = object : ContentRepository {
        // The casts throw if the API answers with anything but a Success holding a DetailContent,
        // so a bad answer fails the test instead of turning into a Left.
        override suspend fun getContentDetails(coid: Int) = Either.Right((api.getContent(coid) as Success).data as DetailContent)
        // The coids go out as one comma-joined parameter, so [801, 802] becomes "801,802".
        override suspend fun getCustomFeed(coids: List<Int>) =
            Either.Right((api.getFeed("customfeed", mapOf("coids" to coids.joinToString(","))) as Success).data)
    }

    private val dispatchers = object : CoroutineDispatcherProvider {
        // Unconfined runs ui-dispatched work on whatever thread resumes it, so no Android main
        // looper has to be idled inside runBlocking.
        override val ui = Dispatchers.Unconfined
        override val bg = Dispatchers.Default
        override val io = Dispatchers.IO
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun recommendationsBecomePlaylistItems() = runBlocking {
        val repository = CreamRecommendationsRepository(
            GetCREamUrl(RuntimeEnvironment.getApplication(), object : GetApiState {
                // Scheme, host with the server's port, and the mode "local" are what the URL
                // builder works from.
                override fun execute() = ApiConfigEvent("http://", "localhost:${server.port}", "local")
            }),
            CreamRemoteDataSource(CreamServiceFactory.build(OkHttpClient())),
            ProcessVideoRecommendations(dispatchers, contentRepository, VideoRecommendationMapper()),
        )

        // The cast fails the test on a Left result.
        val items = (repository.getVideoRecommendations() as Either.Right).right

        // One recommendation with id 801 and its stream URL; the host in that URL carries no port.
        assertEquals(listOf(801 to "http://localhost/video/801.m3u8"), items.map { it.id to it.url })
        assertTrue(items.single().isRecommendation)
        // The source data keeps the coid of the recommended video.
        assertEquals(801, (items.single().sourceContent as FullVideoRecommendationData).creamSourceData.coid)
    }
}
