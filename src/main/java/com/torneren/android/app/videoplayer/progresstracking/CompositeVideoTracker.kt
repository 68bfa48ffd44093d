/*
 * Fans each tracker callback out to a list of VideoProgressTracker instances, so several trackers
 * follow one ExoPlayer as a single ExoVideoProgressTracker. Calls go out in list order. None of
 * the overridden callbacks does work of its own, and the player is only handed to the superclass.
 */
package com.torneren.android.app.videoplayer.progresstracking

import androidx.media3.exoplayer.ExoPlayer
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.VideoProgressTracker

/** Passes every player event on to each of [trackers], in their order. */
class CompositeVideoTracker(
    player: ExoPlayer,
    private val trackers: List<VideoProgressTracker>,
) : ExoVideoProgressTracker(player) {

    /**
     * forEach stops at the first exception, so trackers later in the list miss that call.
     */
    override fun start() = trackers.forEach { it.start() }

    override fun stop() = trackers.forEach { it.stop() }

    override fun onPlayPauseButtonClicked(play: Boolean) = trackers.forEach { it.onPlayPauseButtonClicked(play) }

    override fun onSeek(fromTime: Long, toTime: Long) = trackers.forEach { it.onSeek(fromTime, toTime) }

    override fun onPlayerReadyAndResumed() = trackers.forEach { it.onPlayerReadyAndResumed() }

    override fun onPlayerReadyAndPaused() = trackers.forEach { it.onPlayerReadyAndPaused() }

    override fun onVideoStarted(isAd: Boolean, playlistItem: PlaylistItem) = trackers.forEach { it.onVideoStarted(isAd, playlistItem) }

    override fun onVideoEnded(isAd: Boolean) = trackers.forEach { it.onVideoEnded(isAd) }
}
