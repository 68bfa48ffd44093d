/*
 * Checks that percentage triggers on an ExoVideoProgressTracker fire once each as a 60-second
 * silent clip's position passes 25, 50 and 75 percent, and fire again for the next video. The
 * tracker is an anonymous subclass whose triggers record their share in a list. The test drives
 * the player with seeks and helpers that step the Robolectric main looper and also sleep in real
 * time. The tracker must be told about the video and started before any seek is expected to fire a
 * trigger. The tracker is stopped before the player is released.
 */
package com.torneren.android.app.videoplayer.progresstracking

import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.SilenceMediaSource
import com.torneren.android.app.videoplayer.PlaylistItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Percentage triggers fire once per video, when the content reaches their share of its length. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExoVideoProgressTrackerTest {
    private val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
    /**
     * Thread-safe list that the triggers append to and the assertions read; it supports adding and
     * reading at the same time without locking.
     */
    private val fired = CopyOnWriteArrayList<Float>()
    private val tracker = object : ExoVideoProgressTracker(player, 20) {
        // Each trigger captures its own share, so the order of values in fired shows which
        // quarters were reached and in what order.
        override val triggers = listOf(0.25f, 0.5f, 0.75f).map { share -> PercentageTrigger(share) { fired.add(share) } }
    }

    @After
    fun tearDown() {
        tracker.stop()
        player.release()
    }

    @Test
    fun quarterTriggersFireOnceAtTheirQuarters() {
        // The duration is given in microseconds, so 60_000_000 is 60 s, and the quarter marks fall
        // at 15 s, 30 s and 45 s.
        player.setMediaSource(SilenceMediaSource(60_000_000L))
        player.prepare()
        // Waits until the player reports the 60_000 ms content length, so the trigger shares apply
        // to a known duration.
        runLoopersUntil { player.contentDuration == 60_000L }
        tracker.onVideoStarted(false, PlaylistItem(title = "Clip", url = "http://localhost/video/103.mp4"))
        tracker.start()

        // 10 s is below the 15 s first quarter, so nothing may fire even after 300 ms of looper
        // time.
        player.seekTo(10_000)
        runLoopersFor(300)
        assertEquals(emptyList<Float>(), fired)

        player.seekTo(16_000)
        // 16 s passes only the 25% mark; 31 s and 46 s then pass the 50% and 75% marks one at a
        // time.
        runLoopersUntil { fired.size == 1 }
        player.seekTo(31_000)
        runLoopersUntil { fired.size == 2 }
        player.seekTo(46_000)
        runLoopersUntil { fired.size == 3 }
        assertEquals(listOf(0.25f, 0.5f, 0.75f), fired)

        // Seeking back and forth does not fire them again; a new video does.
        player.seekTo(5_000)
        runLoopersFor(100)
        player.seekTo(50_000)
        runLoopersFor(300)
        assertEquals(3, fired.size)

        // The position is still 50 s, past all three marks, so starting a new video re-arms every
        // trigger and all three fire again; their order is not fixed, so they are sorted before
        // comparing.
        tracker.onVideoStarted(false, PlaylistItem(title = "Next", url = "http://localhost/video/801.m3u8"))
        runLoopersUntil { fired.size == 6 }
        assertEquals(listOf(0.25f, 0.5f, 0.75f), fired.drop(3).sorted())
    }

    /**
     * Advances the main looper and sleeps in 5 ms steps, ms / 5 times, so 300 gives 60 steps.
     */
    private fun runLoopersFor(ms: Int) {
        repeat(ms / 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
    }

    /**
     * Polls for up to 2000 single 5 ms steps, about 10 s, and then fails through the assertion if
     * the condition still does not hold.
     */
    private fun runLoopersUntil(condition: () -> Boolean) {
        var waited = 0
        while (!condition() && waited < 2000) {
            runLoopersFor(5)
            waited++
        }
        assertEquals(true, condition())
    }
}
