/*
 * Groups the player surface into control visibility, playback and position, playlist loading,
 * captions, and hooks for callbacks, analytics, casting and progress trackers. Implementations
 * hold all of that state behind these members.
 */
package com.torneren.android.app.videoplayer

import com.elnefen.magnumapi.network.model.content.DetailContent

/** What screens and helpers may do with a video player: load, control and follow it. */
interface PlayerAdapter {
    val isShowingController: Boolean
    fun showControls(show: Boolean)
    fun toggleControlsAlwaysVisible(keepVisible: Boolean)
    fun toggleControlsAlwaysInvisible(keepInvisible: Boolean)

    val isPlaying: Boolean
    val isShowingAd: Boolean
    val currentPosition: Long
    val currentPositionInPeriod: Long
    val duration: Long
    fun canSeekBy(offset: Long): Boolean
    fun seekTo(positionMs: Long)
    fun resume()
    fun pause()
    fun refresh()
    fun releasePlayer()
    fun getVolumePercentage(): Int

    val currentPlaylist: List<PlaylistItem>
    val currentPlaylistItem: PlaylistItem?
    val currentPlaylistIndex: Int
    fun appendItemsToPlaylist(newItems: List<PlaylistItem>)
    fun loadMedia(newPlaylist: Playlist)
    fun loadContent(data: DetailContent)
    fun playItemAtPlaylistIndex(index: Int)

    val isCaptionsEnabled: Boolean
    fun enableCaptions(enabled: Boolean)

    /**
     * Nullable and mutable, so a caller can detach its callback by setting null.
     */
    var exoplayerCallback: ExoPlayerPlayerCallback?
    var trackFirebaseAnalytics: Boolean
    var enableCreamRecommendations: Boolean
    var chromecastUrl: String?
    var chromecastLiveUrl: String?
    fun addVideoProgressTracker(tracker: VideoProgressTracker)
    fun removeVideoProgressTracker(tracker: VideoProgressTracker)
}
