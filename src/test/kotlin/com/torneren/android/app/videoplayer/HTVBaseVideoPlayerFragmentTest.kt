/*
 * Tests HTVBaseVideoPlayerFragment through a subclass that keeps the core player UI and turns off
 * ads, analytics and casting. setUp starts Koin with caption preferences and coroutine
 * dispatchers, adds the fragment to a FragmentActivity and registers a listener for playlist-end
 * events. tearDown undoes these in reverse order. One test maps a video fetched from the local API
 * server into a playlist and checks the stream the player prepares. The other plays a WAV with no
 * samples and waits for the playlist-end event.
 */
package com.torneren.android.app.videoplayer

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.ExoPlayer
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.videoplayer.fragment.HTVBaseVideoPlayerFragment
import com.torneren.android.app.videoplayer.ui.CorePlayerUIImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The player fragment plays what it is given: a video's stream from the content API, a playlist to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HTVBaseVideoPlayerFragmentTest {

    /** The base fragment with the core player UI and no preroll processing. */
    class TestPlayerFragment : HTVBaseVideoPlayerFragment() {
        override val playerUI = CorePlayerUIImpl(this)
        /**
         * Exposes the fragment's player so the tests can read the media item it prepared.
         */
        val exoPlayer: ExoPlayer? get() = player
        /**
         * Returns the tag unchanged, so no preroll processing runs.
         */
        override suspend fun processAdTag(originalAdTag: String?) = originalAdTag
        /**
         * The playlist's own preroll tag is used as it is.
         */
        override suspend fun getUnprocessedPrerollTag(currentPlaylist: Playlist, itemToPlay: PlaylistItem) = currentPlaylist.prerollTag
        override fun loadContent(data: DetailContent) {}
        override var trackFirebaseAnalytics = false
        override var enableCreamRecommendations = false
        override var chromecastUrl: String? = null
        override var chromecastLiveUrl: String? = null
        override fun addVideoProgressTracker(tracker: VideoProgressTracker) {}
        override fun removeVideoProgressTracker(tracker: VideoProgressTracker) {}
    }

    class PlaylistEndListener {
        /**
         * Counts end events, so the test can check that exactly one arrived.
         */
        var ended = 0

        @Subscribe
        fun onPlaylistEnded(event: VideoStateEvent.OnPlaylistEndedEvent) {
            ended++
        }
    }

    /**
     * Started as the test instance is built, before setUp, and stopped last in tearDown.
     */
    private val server = LocalApiServer(File("stubs/data")).start()
    private val listener = PlaylistEndListener()
    private lateinit var fragment: TestPlayerFragment

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { CaptionPreferenceManager(get()) }
                single<CoroutineDispatcherProvider> {
                    object : CoroutineDispatcherProvider {
                        /**
                         * ui is Dispatchers.Main, which runs on Robolectric's main looper, so
                         * idling that looper runs the fragment's UI work.
                         */
                        override val ui = Dispatchers.Main
                        override val bg = Dispatchers.Default
                        override val io = Dispatchers.IO
                    }
                }
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = TestPlayerFragment()
        // commitNow runs the transaction at once, so the fragment is attached before the listener
        // registers and before any test runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        listener.registerToEventBus()
    }

    @After
    fun tearDown() {
        listener.unregisterFromEventBus()
        // The player is released while Koin and the server are still up.
        fragment.releasePlayer()
        stopKoin()
        server.stop()
    }

    @Test
    fun aVideoByCoidIsPreparedWithItsStreamUrl() {
        // The base URL points the client at the local server's content path.
        val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }
        // The cast to Success fails the test if the fetch failed, and content 103 must be a
        // DetailContent.
        val video = runBlocking { (api.getContent(103) as Success).data } as DetailContent

        // optedOut = false fixes the opt-out answer the mapper reads.
        val playlist = DetailContentMapper(ccpaRepository(optedOut = false)).map(video)
        fragment.loadMedia(playlist)
        // Idles the main looper so the prepare work posted there runs before the player is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The mapper turns content 103 into a single item carrying its stream URL.
        assertEquals(listOf("http://localhost/video/103.m3u8"), playlist.items.map { it.url })
        assertEquals("http://localhost/video/103.m3u8", fragment.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(playlist.items[0], fragment.currentPlaylistItem)
    }

    @Test
    fun theEndOfThePlaylistPostsItsEvent() {
        val clip = emptyWav()
        fragment.loadMedia(Playlist(listOf(PlaylistItem(title = "Clip", url = clip.toURI().toString())), null))

        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        // Allows up to 2000 passes, each of 10 ms looper time plus a 5 ms real sleep, so the
        // player's playback thread can reach the end. The loop stops once an end event arrives.
        while (listener.ended == 0 && waited < 2000) {
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
            waited++
        }

        assertEquals(1, listener.ended)
        // An index of -1 shows the fragment has left the playlist after its last item.
        assertTrue(fragment.currentPlaylistIndex == -1)
    }

    private fun ccpaRepository(optedOut: Boolean) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CCPARepository::class.java)) { _, method, _ ->
            if (method.name == "hasUserOptedOutOfSale") optedOut else null
        } as CCPARepository

    /** A WAV file (16-bit mono PCM, 44.1 kHz) with no samples: it ends as soon as it starts. */
    private fun emptyWav(): File = File.createTempFile("clip", ".wav").apply {
        deleteOnExit()
        // The 44 bytes are the header alone. The RIFF size 36 is 44 less the 8 bytes of "RIFF" and
        // the size field.
        writeBytes(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36); put("WAVE".toByteArray())
            // PCM format 1 and one channel at 44100 Hz. The byte rate 88200 is 44100 samples times
            // 2 bytes, with a block align of 2 and 16 bits per sample.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(44100); putInt(88200); putShort(2); putShort(16)
            // A data size of 0 means there are no samples.
            put("data".toByteArray()); putInt(0)
        }.array())
    }
}
