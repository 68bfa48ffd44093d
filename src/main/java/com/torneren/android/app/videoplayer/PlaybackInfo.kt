package com.torneren.android.app.videoplayer

/** The player's state at one moment, read on the main thread for the progress triggers. */
data class PlaybackInfo(
    val isPlayingAd: Boolean,
    val isLive: Boolean,
    val currentPosition: Long,
    val duration: Long,
)
