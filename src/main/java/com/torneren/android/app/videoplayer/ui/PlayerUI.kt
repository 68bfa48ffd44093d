/*
 * Sets the contract a player fragment uses for all its views: building and tearing down the
 * hierarchy, toggling the spinner, error, captions and playlist overlay, and announcing playlist
 * items.
 */
package com.torneren.android.app.videoplayer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.torneren.android.app.videoplayer.PlaylistItem

/** The views of a video player fragment: the player view, spinner, error, playlist and next-video overlays. */
interface PlayerUI {
    val exoplayerView: PlayerView?
    fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    fun onViewReady(view: View)
    fun destroyView()
    fun setPlaylist(playlist: List<PlaylistItem>)
    fun toggleCaptionsButton(show: Boolean, captionsAvailable: Boolean)
    fun toggleLoadingSpinner(isLoading: Boolean)
    fun toggleErrorContainer(showError: Boolean)
    fun togglePlaylistOverlay(show: Boolean)
    fun onNewPlaylistItem(item: PlaylistItem)
    /**
     * The only suspending member, so callers need a coroutine; every other call is plain.
     */
    suspend fun showNextVideoOverlay(item: PlaylistItem)
    fun hideNextVideoOverlay()
}
