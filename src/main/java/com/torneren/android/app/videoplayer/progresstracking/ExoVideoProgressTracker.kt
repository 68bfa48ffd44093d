/*
 * Polls an ExoPlayer on a fixed interval and fires one-shot progress triggers, which subclasses
 * supply. Each tick reads a snapshot of ad state, the dynamic flag, content position and duration
 * on the main dispatcher. It then checks the triggers on the default dispatcher. A trigger fires
 * when a percentage or remaining-time threshold is crossed. onVideoStarted clears every trigger's
 * fired flag, so thresholds can fire again for each new item. The other player callbacks only log.
 */
package com.torneren.android.app.videoplayer.progresstracking

import androidx.media3.exoplayer.ExoPlayer
import com.torneren.android.app.utils.CountdownHelper
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.PlaybackInfo
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.VideoProgressTracker
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

abstract class ExoVideoProgressTracker(
    val player: ExoPlayer,
    checkInterval: Long? = null,
) : VideoProgressTracker,
    CoroutineScope {

    open var currenPlaylistItem: PlaylistItem? = null

    open val triggers: List<VideoProgressTrigger> = emptyList()

    /**
     * Without an interval there is no helper, so start and stop do nothing and no trigger ever
     * fires.
     */
    private val countdownHelper: CountdownHelper? = checkInterval?.let {
        CountdownHelper(delayMs = checkInterval, onTickAction = ::getPlaybackInfoAndCheckTriggers)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + CoroutineName(LOG_TAG)

    override fun start() {
        Timber.tag(LOG_TAG).v("start")
        // Stopping first means a repeated start restarts the countdown rather than running a
        // second one.
        countdownHelper?.stop()
        countdownHelper?.start()
    }

    override fun stop() {
        Timber.tag(LOG_TAG).v("stop")
        countdownHelper?.stop()
    }

    override fun onVideoStarted(isAd: Boolean, playlistItem: PlaylistItem) {
        Timber.tag(LOG_TAG).v("onVideoStarted. isAd: $isAd")
        currenPlaylistItem = playlistItem
        resetRecords()
    }

    override fun onVideoEnded(isAd: Boolean) {
        Timber.tag(LOG_TAG).v("onVideoEnded. isAd: $isAd")
    }

    private fun resetRecords() {
        Timber.tag(LOG_TAG).v("resetRecords")
        triggers.forEach { it.wasTriggered = false }
    }

    private fun getPlaybackInfoAndCheckTriggers(tick: Int) {
        launch(Dispatchers.Default) {
            // Ticks are skipped for live or dynamic items, during ads, and while duration or
            // position is still zero. This also keeps the division in processTriggers from using a
            // zero duration.
            getCurrentPlaybackInfo().takeIf { !it.isLive && !it.isPlayingAd && it.duration > 0L && it.currentPosition > 0L }?.let { playbackInfo ->
                processTriggers(triggers, playbackInfo)
            }
        }
    }

    /**
     * Player properties are read on Main and returned as a snapshot, so the trigger checks on
     * Default never touch the player.
     */
    private suspend fun getCurrentPlaybackInfo(): PlaybackInfo = withContext(Dispatchers.Main) {
        PlaybackInfo(
            player.isPlayingAd,
            player.isCurrentMediaItemDynamic,
            player.contentPosition,
            player.contentDuration,
        )
    }

    private fun processTriggers(triggers: List<VideoProgressTrigger>, playbackInfo: PlaybackInfo) {
        // For example, position 30 000 and duration 600 000 give 0.05 and 570 000 ms remaining. A
        // RemainingTimeTrigger of 10 000 ms would fire once position reaches 590 000.
        val playerPercentagePosition = playbackInfo.currentPosition.toFloat() / playbackInfo.duration.toFloat()
        val remainingTime = playbackInfo.duration - playbackInfo.currentPosition
        triggers
            .filter { !it.wasTriggered }
            .filter {
                (it is PercentageTrigger && playerPercentagePosition >= it.percentage) ||
                    (it is RemainingTimeTrigger && remainingTime <= it.timeLeftInMs)
            }
            .forEach {
                // The flag is set before the callback runs, so the next tick skips this trigger
                // until resetRecords clears it.
                it.wasTriggered = true
                Timber.tag(LOG_TAG).v("triggering $it")
                it.onTriggered()
            }
    }

    override fun onSeek(fromTime: Long, toTime: Long) {
        Timber.tag(LOG_TAG).v("onSeek from $fromTime to $toTime")
    }

    override fun onPlayPauseButtonClicked(play: Boolean) {
        Timber.tag(LOG_TAG).v("onPlayPauseButtonClicked. play: $play")
    }

    override fun onPlayerReadyAndResumed() {
        Timber.tag(LOG_TAG).v("onPlayerReadyAndResumed")
    }

    override fun onPlayerReadyAndPaused() {
        Timber.tag(LOG_TAG).v("onPlayerReadyAndPaused")
    }
}
