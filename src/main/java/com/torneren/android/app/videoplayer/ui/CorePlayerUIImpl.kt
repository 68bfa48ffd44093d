/*
 * Holds the player screen's view bindings from createView until destroyView, wires the on-screen
 * buttons to playerAdapter calls, posted events or onBackButtonClick, and exposes show/hide
 * methods for the spinner, error box, captions, fullscreen buttons, playlist overlay and a
 * next-video countdown. Every view access goes through the nullable bindings, so calls made before
 * createView or after destroyView do nothing. onViewReady must run after createView, because its
 * listeners attach only to bindings that already exist. showNextVideoOverlay and
 * hideNextVideoOverlay work as a pair: the first locks the player controls invisible, and the
 * second is what unlocks them.
 */
package com.torneren.android.app.videoplayer.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.databinding.ExoPlayerControlViewBinding
import com.torneren.android.app.databinding.FragmentExoPlayerBinding
import com.torneren.android.app.support.events.ClickedEnterFullscreenEvent
import com.torneren.android.app.support.events.ClickedExitFullscreenEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.utils.setTint
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.PlaylistItem
import torneren.android.feature_common.R
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class CorePlayerUIImpl(private val playerAdapter: PlayerAdapter) : CorePlayerUI {
    private var binding: FragmentExoPlayerBinding? = null
    private var playerOverlayBinding: ExoPlayerControlViewBinding? = null

    /**
     * No-op by default; the owner assigns the real back action before the button can be pressed.
     */
    var onBackButtonClick: () -> Unit = {}

    /**
     * Null while no view exists, so callers must handle a missing player view.
     */
    override val exoplayerView: PlayerView? get() = binding?.playerView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = FragmentExoPlayerBinding.inflate(inflater,container, false).also {
            this.binding = it
        }

        // The control overlay is bound from the player view's topmost view, so its buttons are
        // looked up across the whole inflated hierarchy rather than only inside the player view.
        playerOverlayBinding = ExoPlayerControlViewBinding.bind(binding.playerView.rootView)

        return binding.root
    }

    override fun destroyView() {
        this.binding = null
        this.playerOverlayBinding = null
    }

    override fun onViewReady(view: View) {
        binding?.buttonRefresh?.setOnClickListener {
            // The error box is hidden before the refresh so a fresh failure can show it again.
            toggleErrorContainer(false)
            playerAdapter.refresh()
        }

        binding?.buttonBack?.setOnClickListener {
            onBackButtonClick()
        }

        //fullscreen btn
        playerOverlayBinding?.enterFullscreenButton?.setOnClickListener {
            postEvent(ClickedEnterFullscreenEvent())
        }
        playerOverlayBinding?.exitFullscreenButton?.setOnClickListener {
            postEvent(ClickedExitFullscreenEvent())
        }

        // playlist button
        playerOverlayBinding?.showPlaylistBt?.setOnClickListener {
            togglePlaylistOverlay(true)
        }
        // playlist overlay
        binding?.playlistOverlay?.onItemClick = { playlistItem ->
            val index = playerAdapter.currentPlaylist.indexOf(playlistItem)
            if (index >= 0) {
                playerAdapter.playItemAtPlaylistIndex(index)
            }
            togglePlaylistOverlay(false)
        }
    }

    override fun setPlaylist(playlist: List<PlaylistItem>) {
        // The button shows only with two or more items; a single-item playlist hides it.
        playerOverlayBinding?.showPlaylistBt?.setVisible(playlist.size > 1)  // show/hide the playlist button
        binding?.playlistOverlay?.setItems(playlist) //populate the overlay with the playlist items
    }

    override fun toggleCaptionsButton(show: Boolean, captionsAvailable: Boolean) {
        when (show) {
            true -> this.showCaptionsButton(captionsAvailable)
            false -> this.hideCaptionsButton()
        }
    }

    override fun showFullScreenButton(show: Boolean, stateEnterFullscreen: Boolean) {
        // At most one of the two buttons is visible: show=false hides both, and
        // stateEnterFullscreen=true shows only the enter button.
        this.playerOverlayBinding?.enterFullscreenButton?.setVisible(show && stateEnterFullscreen)
        this.playerOverlayBinding?.exitFullscreenButton?.setVisible(show && stateEnterFullscreen.not())
    }

    override fun toggleLoadingSpinner(isLoading: Boolean) {
        binding?.videoLoadingSpinner?.setVisible(isLoading)
    }

    override fun toggleErrorContainer(showError: Boolean) {
        binding?.errorContainer?.setVisible(showError)
    }

    override fun togglePlaylistOverlay(show: Boolean) {
        binding?.playlistOverlay?.setVisible(show)
    }

    override fun onNewPlaylistItem(item: PlaylistItem) {

    }

    /**
     * Suspends for about five seconds while filling the overlay's progress bar, then returns with
     * the overlay still shown. The caller must call hideNextVideoOverlay to hide it and release
     * the controls. Returns at once if no view exists.
     */
    override suspend fun showNextVideoOverlay(item: PlaylistItem) {
        val view = binding?.nextVideoOverlay ?: return
        Timber.tag(LOG_TAG).d("showNextVideoOverlay")
        val startTime = System.currentTimeMillis()
        val countdownDuration = 5.seconds.inWholeMilliseconds

        // Keeps the player controls from appearing over the countdown until hideNextVideoOverlay
        // releases them.
        playerAdapter.toggleControlsAlwaysInvisible(true)
        view.setItem(item)
        view.visibility = View.VISIBLE
        while (true) {
            val now = System.currentTimeMillis()
            val elapsed = now - startTime
            if (elapsed >= countdownDuration) {
                break
            }
            // Progress is a percentage of the 5000 ms window: 2500 ms elapsed gives 50.
            val progress = ((100 * elapsed) / countdownDuration).toInt().coerceIn(0, 100)
            view.setProgress(progress)
            // Roughly one update per display frame, and this is also where cancellation can stop
            // the loop.
            delay(16) // frame duration
        }
    }

    override fun hideNextVideoOverlay() {
        Timber.tag(LOG_TAG).d("hideNextVideoOverlay")
        playerAdapter.toggleControlsAlwaysInvisible(false)
        binding?.nextVideoOverlay?.apply {
            // Resets the bar so the next countdown starts from 0.
            setProgress(0)
            visibility =  View.GONE
        }
    }

    private fun showCaptionsButton(captionsAvailable: Boolean) {
        val ccButton = playerOverlayBinding?.closedCaptionsButton ?: return
        ccButton.visibility = View.VISIBLE
        // Captions available tints the icon with the enabled colour; otherwise it stays white.
        val color = when (captionsAvailable) {
            true -> R.color.video_player_cc_enabled_color
            else -> R.color.white
        }
        val ccDrawable = setTint(ccButton.context, com.torneren.android.app.R.drawable.vector_closed_caption, color)
        ccButton.setImageDrawable(ccDrawable)

        ccButton.setOnClickListener {
            // Reads the adapter's state on each click, so the button toggles whatever the current
            // setting is.
            val isEnabled = playerAdapter.isCaptionsEnabled
            playerAdapter.enableCaptions(enabled = isEnabled.not())
        }
    }

    private fun hideCaptionsButton() {
        // INVISIBLE keeps the button's layout space, and clearing the listener stops hidden taps
        // from toggling captions.
        playerOverlayBinding?.closedCaptionsButton?.visibility = View.INVISIBLE
        playerOverlayBinding?.closedCaptionsButton?.setOnClickListener(null)
    }

}
