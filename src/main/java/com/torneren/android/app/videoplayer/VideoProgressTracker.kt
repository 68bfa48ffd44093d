package com.torneren.android.app.videoplayer

/**
 * Receives playback progress events. Every method has an empty default body, so implementers
 * override only the events they need.
 */
interface VideoProgressTracker {
    fun start() {}
    fun stop() {}
    fun onPlayPauseButtonClicked(play: Boolean) {}
    fun onSeek(fromTime: Long, toTime: Long) {}
    fun onPlayerReadyAndResumed() {}
    fun onPlayerReadyAndPaused() {}
    fun onVideoStarted(isAd: Boolean, playlistItem: PlaylistItem) {}
    fun onVideoEnded(isAd: Boolean) {}
}
