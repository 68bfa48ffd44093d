/*
 * Opens FullScreenVideoActivity for coid 103 and polls until its HTVChromecastVideoPlayerFragment
 * has a current playlist item. It then checks the playlist and the player's current media item
 * against the same .m3u8 address. Finally it posts the playlist-ended event and expects the
 * activity to finish.
 */
package com.torneren.android.app.activity

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import android.os.Looper
import androidx.media3.ui.PlayerView
import com.torneren.android.app.R
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.videoplayer.fragment.HTVChromecastVideoPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.torneren.android.app.start.AppStart
import java.time.Duration

/**
 * Full-screen video by coid: the content comes from the stand-in content API (the app's settings
 * point at localhost:8080), the player fragment builds its playlist and prepares the video's stream.
 * Runs with the app's own Application (Koin modules) once the base activity and the other areas
 * are merged.
 */
@RunWith(AppTestRunner::class)
class FullScreenVideoActivityTest {
    /**
     * One server per test instance, stopped in tearDown.
     */
    private val server = AppStart.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aVideoByCoidPlaysItsStreamAndTheEndOfItsPlaylistClosesTheScreen() {
        // itemId carries the coid the activity loads.
        val intent = Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity::class.java).putExtra("itemId", 103)
        val activity = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.exo_fragment) as HTVChromecastVideoPlayerFragment

        var waited = 0
        // The load completes off the test thread. Each round advances the paused main looper by 10
        // ms and sleeps 10 ms of real time, for at most 500 rounds, about five seconds.
        while (fragment.currentPlaylistItem == null && waited < 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            waited++
        }
        // Runs whatever is still queued, so the player is set up before it is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("http://localhost/video/103.m3u8"), fragment.currentPlaylist.map { it.url })
        val player = fragment.requireView().requireViewById<PlayerView>(R.id.playerView).player!!
        // The player's media item holds the same URI as the playlist entry, showing the item was
        // handed to the player and not only listed.
        assertEquals("http://localhost/video/103.m3u8", player.currentMediaItem!!.localConfiguration!!.uri.toString())

        activity.postEvent(VideoStateEvent.OnPlaylistEndedEvent())
        // No idling happens after postEvent, so the event must lead to finish() before postEvent
        // returns.
        assertTrue(activity.isFinishing)
    }
}
