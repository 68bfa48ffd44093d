/*
 * Plays a playlist of media items in an ExoPlayer that this fragment builds and releases, wrapping
 * each item with an IMA preroll ad and reporting progress, ad and end-of-stream events. A player
 * is created by initializePlayer only between onResume and onPause, and only once a non-empty
 * playlist exists and an item index is set. initializePlayer then builds the media source in a UI
 * coroutine and loads it, seeking to any saved resume position. When a stream ends, the fragment
 * either ends the playlist or shows a next-video overlay and calls playItemAtPlaylistIndex, which
 * releases and rebuilds the player and ads loader.
 */
package com.torneren.android.app.videoplayer.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVFragment
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.sameContentWith
import com.torneren.android.app.videoplayer.CaptionPreferenceManager
import com.torneren.android.app.videoplayer.CustomControlsDispatcher
import com.torneren.android.app.videoplayer.CustomMediaSourceFactory
import com.torneren.android.app.videoplayer.ExoPlayerPlayerCallback
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.PlayerEventListener
import com.torneren.android.app.videoplayer.Playlist
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.TrackSelectionHelper
import com.torneren.android.app.videoplayer.VideoProgressTracker
import com.torneren.android.app.videoplayer.ui.PlayerUI
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.io.IOException
import kotlin.math.max

/**
 * Fragment designed to embed/show customized ExoPlayer controls and to Play our media. It takes
 * care of building the player instance and of keeping track of playlist items.
 */
abstract class HTVBaseVideoPlayerFragment : HTVFragment(), PlayerAdapter, AdEvent.AdEventListener, MediaSourceEventListener {

    // region VARIABLES ===============================================
    abstract val playerUI: PlayerUI

    /**
     * Holds the caption choice outside the player: enableCaptions writes it and
     * updateButtonsAndCaptionsVisibilities reads it back, so each new player gets the last choice.
     */
    private val captionPreferenceManager: CaptionPreferenceManager by inject()

    /**
     * Looked up through playerUI on every access; while it is null, every control, caption and
     * ad-overlay call on it does nothing.
     */
    private val playerView: PlayerView?
        get() = playerUI.exoplayerView


    /**
     * Assigned in onCreate; reading this or mediaSourceFactory before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Creates content sources, and is also handed to AdsMediaSource to build the sources for ad
     * media.
     */
    private lateinit var mediaSourceFactory: MediaSource.Factory

    // Player instance
    protected var player: ExoPlayer? = null

    // Keeps track of video progress statistics in background
    private var videoProgressTracker: VideoProgressTracker? = null

    // Ads
    private var adsLoader: ImaAdsLoader? = null
    /**
     * The ad tag URI the current adsLoader serves; wrapMediaSourceWithAds releases the loader when
     * a different tag arrives.
     */
    private var loadedAdTagUri: Uri? = null
    /**
     * A no-argument Handler binds to the looper of the thread constructing the fragment; it
     * delivers the AdsMediaSource load callbacks such as onLoadError.
     */
    private val mainHandler = Handler()

    // Track selection helpers
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Created together with trackSelector in instantiateNewPlayer and cleared in releasePlayer, so
     * both are non-null only while a player exists.
     */
    private var trackSelectionHelper: TrackSelectionHelper? = null

    /**
     * Replaced by loadMedia and extended by appendItemsToPlaylist; initializePlayer does nothing
     * while this is null or empty.
     */
    protected var playlist: Playlist? = null

    /**
     * Built once and attached as an analytics listener to every new player in buildPlayerInstance,
     * routing callbacks to the private handlers below.
     */
    private val playerEventListener = PlayerEventListener(
        onPlayerError = this::onPlayerError,
        onPlayerStateChanged = this::onPlayerStateChanged,
        onPositionDiscontinuity = this::onPositionDiscontinuity,
        onTracksChanged = this::onTracksChanged,
        onMetadata = this::onMetadata
    )

    /**
     * The coroutine that shows the next-video overlay and then starts the next item; pause and
     * playItemAtPlaylistIndex cancel it.
     */
    private var nextVideoOverlayJob: Job? = null

    /**
     * Set to true in onCreate; releasePlayer overwrites it with the old playWhenReady, so a pause
     * survives onPause/onResume, and playItemAtPlaylistIndex forces it back to true.
     */
    private var shouldAutoPlay = false
    /**
     * True from onResume until onPause. initializePlayer returns early while it is false, so a
     * playlist loaded earlier only starts playing on the next resume.
     */
    private var wasOnResumedExecuted = false

    // Whether we are currently in an error state.
    private var inErrorState = false
    /**
     * Receives the value of each TXXX metadata frame from onMetadata.
     */
    override var exoplayerCallback: ExoPlayerPlayerCallback? = null

    /**
     * C.INDEX_UNSET means no item is selected, which makes currentPlayingItem null;
     * onPlaylistEnded resets it to that value.
     */
    private var currentPlayingItemIndex = C.INDEX_UNSET
    /**
     * resumeWindow and resumePosition are saved by releasePlayer and by non-live errors. They are
     * cleared for a new item or a live-window reload, and loadMediaSource seeks to them whenever
     * resumeWindow is set.
     */
    private var resumeWindow = C.INDEX_UNSET
    private var resumePosition = C.TIME_UNSET
    // endregion


    // region Override helper methods =================================
    abstract suspend fun processAdTag(originalAdTag: String?): String?
    protected open fun buildVideoProgressTracker(playerInstance: ExoPlayer): VideoProgressTracker? = null

    /**
     * Subclass overrides should call super, since the index reset here is what makes
     * currentPlayingItem null after the last item.
     */
    protected open fun onPlaylistEnded() {
        Timber.tag(LOG_TAG).d("onPlaylistEnded")
        currentPlayingItemIndex = C.INDEX_UNSET

        postEvent(VideoStateEvent.OnPlaylistEndedEvent())
    }

    /**
     * Both hooks run inside the next-video coroutine: the first before the overlay appears, the
     * second after it is hidden and just before playItemAtPlaylistIndex.
     */
    protected open fun onAboutToShowNextVideoOverlay(nextItem: PlaylistItem) {}
    protected open fun onAboutToPlayNextVideo(item: PlaylistItem) {}

    /**
     * Runs on every player state change, track change, non-live error and new player.
     * enableCaptions re-saves the stored preference and pushes it into the current track
     * selection.
     */
    protected open fun updateButtonsAndCaptionsVisibilities() {
        Timber.tag(LOG_TAG).v("updateButtonsAndCaptionsVisibilities")
        setupClosedCaptionsButtonVisibilities()
        enableCaptions(isCaptionsEnabled)
    }

    /**
     * Returns the raw preroll tag for the item; buildMediaSource passes it on to processAdTag
     * before the ad source is built.
     */
    protected abstract suspend fun getUnprocessedPrerollTag(currentPlaylist: Playlist, itemToPlay: PlaylistItem): String?

    /** Called when the player controls become visible or hidden. */
    protected open fun onControlsShown() {}
    /**
     * controllerListener calls this for every visibility other than View.VISIBLE.
     */
    protected open fun onControlsHidden() {}
    // endregion


    // region LIFE CYCLE (initial object assigment) ===================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()

        // The user agent built from the app name is sent with every HTTP request this factory
        // makes.
        val userAgent = Util.getUserAgent(context, getString(R.string.app_name))
        // 20000 ms connect and read timeouts; cross-protocol redirects let, for example, an http
        // URL redirect to https.
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory().apply {
            setUserAgent(userAgent)
            setConnectTimeoutMs(20000)
            setReadTimeoutMs(20000)
            setAllowCrossProtocolRedirects(true)
        }

        // DefaultDataSource serves file, asset and content URIs itself and hands network URIs to
        // the HTTP factory above.
        mediaDataSourceFactory = DefaultDataSource.Factory(context, dataSourceFactory)

        mediaSourceFactory = CustomMediaSourceFactory(mediaDataSourceFactory)

        shouldAutoPlay = true

        // retainInstance keeps this fragment object across configuration changes, so the playlist,
        // index and resume fields survive them.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            playerUI.createView(inflater, container)

    /**
     * On first creation the player is usually still null (it is created in onResume), so setPlayer
     * receives null; instantiateNewPlayer later assigns the unwrapped ExoPlayer to the view
     * directly.
     */
    @SuppressLint("InlinedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playerView?.apply {
            requestFocus()
            setControllerVisibilityListener(this@HTVBaseVideoPlayerFragment.controllerListener)

            setPlayer(wrapPlayerIntoForwardingPlayer())
        }
        playerUI.onViewReady(view)

        // Pushes an empty list when no playlist is loaded yet.
        playerUI.setPlaylist(currentPlaylist)
    }

    /**
     * Wraps the player so that play/pause clicks and seeks from the controls also reach the
     * progress tracker; seeks are passed on with the previous position first.
     */
    private fun wrapPlayerIntoForwardingPlayer(): Player? {
        val player = player ?: return null

        val forwardingControlsDispatcher = CustomControlsDispatcher(
            player,
            onPlayPauseButtonClicked = { shouldPlay -> videoProgressTracker?.onPlayPauseButtonClicked(shouldPlay) },
            onSeek = { newPosition, previousPosition -> videoProgressTracker?.onSeek(previousPosition, newPosition) }
        )

        return forwardingControlsDispatcher
    }

    override fun onResume() {
        super.onResume()

        // Must be set before initializePlayer, which refuses to build a player while it is false.
        wasOnResumedExecuted = true

        initializePlayer()
        player?.playWhenReady = shouldAutoPlay
    }

    override fun onPause() {
        // Cleared before releasing, so refresh or playItemAtPlaylistIndex calls made while paused
        // leave the player unbuilt until the next onResume.
        wasOnResumedExecuted = false

        releasePlayer()

        super.onPause()
    }

    override fun onDestroy() {
        // The ads loader outlives onPause, because releasePlayer only detaches it; it is released
        // here, on an item change or when the ad tag changes.
        releaseAdsLoader()
        super.onDestroy()
        playerUI.destroyView()
    }
    // endregion


    // region PlayerAdapter interface implementation ==================
    override val isShowingController: Boolean
        get() = playerView?.isControllerFullyVisible ?: false

    override fun showControls(show: Boolean) {
        if (show) {
            playerView?.showController()
        } else {
            playerView?.hideController()
        }
    }

    override fun toggleControlsAlwaysVisible(keepVisible: Boolean) {
        // A timeout of 0 keeps the shown controls from hiding on their own; false restores the
        // library default timeout.
        playerView?.controllerShowTimeoutMs = if (keepVisible) 0 else PlayerControlView.DEFAULT_SHOW_TIMEOUT_MS
    }

    override fun toggleControlsAlwaysInvisible(keepInvisible: Boolean) {
        // Turning the controller off hides it and ignores touches meant to show it.
        playerView?.useController = !keepInvisible
    }

    /**
     * Reports playWhenReady, so this is true while buffering, or while ready and waiting to play.
     */
    override val isPlaying: Boolean
        get() = player?.playWhenReady ?: false

    override val isShowingAd: Boolean
        get() = player?.isPlayingAd ?: false

    override val currentPosition: Long
        get() = player?.currentPosition ?: C.TIME_UNSET

    /**
     * Subtracts the current period's offset inside its window. For example, position 90000 ms with
     * a period starting 30000 ms into the window gives 60000. An empty timeline or no player
     * subtracts 0.
     */
    override val currentPositionInPeriod: Long
        get() = position - (player?.let {
            if (it.currentTimeline != null && !it.currentTimeline.isEmpty) {
                it.currentTimeline.getPeriod(it.currentPeriodIndex, mPeriod)?.positionInWindowMs
            } else {
                0L
            }
        } ?: 0L)
    /**
     * Reused by currentPositionInPeriod so that each read fills this object instead of allocating
     * a new period.
     */
    private val mPeriod: Timeline.Period = Timeline.Period()

    /**
     * Unlike currentPosition, this returns 0 rather than C.TIME_UNSET when there is no player.
     */
    val position: Long
        get() = player?.currentPosition ?: 0

    /**
     * Passes through player.duration, which may be C.TIME_UNSET while the duration is unknown.
     */
    override val duration: Long
        get() = player?.duration ?: 0

    /**
     * Uses the content position, so ad playback time is ignored. For example, with duration 60000,
     * position 55000 and offset 10000 the target is 65000, so this returns false. duration > 0
     * also rules out the negative C.TIME_UNSET.
     */
    override fun canSeekBy(offset: Long): Boolean {
        val player = player ?: return false

        val seekPosition = player.contentPosition + offset
        return player.isCurrentMediaItemSeekable
            && player.duration > 0
            && seekPosition < player.duration
            && seekPosition >= 0
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun resume() {
        player?.playWhenReady = true
    }

    override fun pause() {
        player?.playWhenReady = false

        // Also cancels a pending next-video overlay, so pausing during the countdown keeps the
        // next item from starting.
        dismissNextVideoOverlay()
    }

    override fun refresh() {
        // Reuses the existing player if there is one; otherwise it builds one, subject to
        // initializePlayer's guards.
        initializePlayer()
    }

    /**
     * backupPlayerResumePosition reads the player field, so it must run before the field is
     * nulled; otherwise the saved window would be INDEX_UNSET. The ads loader is detached even
     * when no player exists.
     */
    override fun releasePlayer() {
        player?.let { exoPlayer ->
            shouldAutoPlay = exoPlayer.playWhenReady
            backupPlayerResumePosition()

            exoPlayer.release()
            player = null

            videoProgressTracker?.stop()
            videoProgressTracker = null

            trackSelector = null
            trackSelectionHelper = null
        }
        adsLoader?.setPlayer(null)
    }

    override val currentPlaylist: List<PlaylistItem>
        get() = playlist?.items ?: emptyList()

    override val currentPlaylistItem: PlaylistItem?
        get() = currentPlayingItem

    override val currentPlaylistIndex: Int
        get() = currentPlayingItemIndex

    override fun appendItemsToPlaylist(newItems: List<PlaylistItem>) {
        // Does nothing while playlist is null, and updates neither the UI playlist nor the loaded
        // media.
        playlist = playlist?.copy(items = playlist?.items.orEmpty() + newItems)
    }

    override fun loadMedia(newPlaylist: Playlist) {
        // An empty playlist is ignored and leaves the current one playing.
        if (newPlaylist.items.isEmpty()) {
            return
        }

        playlist = newPlaylist
        // Always starts at the first item, which releases and rebuilds the player.
        playItemAtPlaylistIndex(0)

        playerUI.setPlaylist(currentPlaylist)
    }

    private fun hasSameItems(playlist1: Playlist, playlist2: Playlist): Boolean = playlist1.items.sameContentWith(playlist2.items)

    override val isCaptionsEnabled: Boolean
        get() = captionPreferenceManager.userWantsCaption

    private fun setupClosedCaptionsButtonVisibilities() {
        // The first argument to toggleCaptionsButton says whether an English captions track
        // exists, the second whether the helper reports captions as switched on.
        val captionsEnabled = player != null
            && trackSelectionHelper != null
            && trackSelectionHelper!!.isCaptionsEnabled(player!!)
        playerUI.toggleCaptionsButton(shouldEnableCaptions(), captionsEnabled)
    }

    override fun enableCaptions(doEnable: Boolean) {
        // Saved even without a player, so the next player picks the choice up through
        // updateButtonsAndCaptionsVisibilities.
        captionPreferenceManager.userWantsCaption = doEnable

        player?.let { player ->
            playerView?.subtitleView?.apply {
                // Restyles the subtitles with the user's system caption size and style before the
                // captions track is switched.
                setUserDefaultTextSize()
                setUserDefaultStyle()
            }

            trackSelectionHelper?.setClosedCaptionsState(player, doEnable)
        }
    }

    // Captions can be offered only when an English captions track is available
    private fun shouldEnableCaptions(): Boolean {
        val player = player ?: return false
        return trackSelectionHelper?.getEnglishCaptions(player) != null
    }

    /**
     * Volume runs from 0 to 1 and is truncated, so 0.755 gives 75; with no player the result is 0.
     */
    override fun getVolumePercentage(): Int = ((player?.volume ?: 0f) * 100).toInt()

    /**
     * Handle playback errors, e.g. falling behind the live window.
     *
     * @param exception The exception
     */
    private fun onPlayerError(exception: PlaybackException?) {
        exception ?: return

        inErrorState = true

        // A reload after falling behind the live window clears the resume position, so the stream
        // restarts at its default live position on the existing player.
        if (exception.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // re-initialize from start. the period of time is over.
            Timber.tag(LOG_TAG).w(exception, "Falling behind the media window! Trying to reload the media.")
            clearResumePosition()
            initializePlayer()
        } else {
            // Other errors keep the current position, so a later refresh resumes there, and show
            // the error container.
            backupPlayerResumePosition()
            updateButtonsAndCaptionsVisibilities()

            playerUI.toggleErrorContainer(true)

            Timber.tag("Player error!").e(null as? Throwable, exception.errorCodeName)
        }

    }
    // endregion


    // region EXOPLAYER simple listeners ==============================
    private fun onPositionDiscontinuity(reason: Int) {
        Timber.tag(LOG_TAG).d("onPositionDiscontinuity - Reason: $reason - currentItem: $currentPlayingItemIndex of ${currentPlaylist.size}")
        // While in an error state, each discontinuity updates the saved resume position.
        if (inErrorState) {
            backupPlayerResumePosition()
        }
    }

    private fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Timber.tag(LOG_TAG).d("onPlayerStateChanged. state: $playbackState - playWhenReady: $playWhenReady")

        // The spinner shows only in STATE_BUFFERING; any other state hides it.
        playerUI.toggleLoadingSpinner(playbackState == Player.STATE_BUFFERING)
        updateButtonsAndCaptionsVisibilities()

        // Only READY and ENDED have effects; ENDED starts the end-of-item and next-item logic.
        when (playbackState) {
            Player.STATE_READY -> {
                if (playWhenReady) {
                    videoProgressTracker?.onPlayerReadyAndResumed()
                } else {
                    videoProgressTracker?.onPlayerReadyAndPaused()
                }
            }
            Player.STATE_ENDED -> onStreamEnded()
        // Nothing to do while buffering or idle.
            Player.STATE_BUFFERING,
            Player.STATE_IDLE -> {
            }
        }

    }

    private fun onTracksChanged() {
        // Selects the caption track among the new tracks before the caption button and state are
        // refreshed.
        player?.let { player ->
            trackSelectionHelper?.setClosedCaptionsTrack(player)
        }
        updateButtonsAndCaptionsVisibilities()
    }

    /**
     * Declared after onViewCreated uses it, but property initializers run at construction, so it
     * is set before any view exists.
     */
    private val controllerListener: PlayerView.ControllerVisibilityListener = PlayerView.ControllerVisibilityListener { visibility ->
        if (visibility == View.VISIBLE) {
            onControlsShown()
        } else {
            onControlsHidden()
        }
    }
    // endregion


    // region Initialize Player ============================================================
    protected fun restartPlaylist() {
        // Keeps the current index and replays that item from its default position, since the
        // resume position is cleared.
        clearResumePosition()
        initializePlayer()
    }

    // Synchronized to prevent a double initialization of the player.
    @Synchronized
    protected fun initializePlayer() {
        // The lock covers only the code before launch; building and loading the media source runs
        // later in the coroutine.
        val currentPlaylist = playlist
        val context = context
        // Any failing guard returns without creating a player or loading anything.
        if (!wasOnResumedExecuted || currentPlaylist == null || currentPlaylist.items.isEmpty() || context == null) {
            return
        }

        if (player == null) {
            instantiateNewPlayer(context)
        }

        // With the index unset, for example after the playlist ended, a player may exist here with
        // nothing loaded into it.
        val playingItem = currentPlayingItem ?: return
        launch(dispatchers.ui) {
            val prerollAdTag: String? = getUnprocessedPrerollTag(currentPlaylist, playingItem)
            val mediaSource = buildMediaSource(playingItem, prerollAdTag) ?: return@launch
            // An item's start time overrides the saved position; window 0 is used, for example
            // startAtTimeMs 30000 seeks to (0, 30000).
            playingItem.startAtTimeMs?.let { startAtTime ->
                resumeWindow = 0
                resumePosition = startAtTime
            }
            // By setting the startAtTimeMs to null, whenever we exit and re enter the player, it shouldn't start
            // playing from that time again.
            playingItem.startAtTimeMs = null

            loadMediaSource(mediaSource)
        }
    }

    /**
     * The seek comes before setMediaSource, and resetPosition is false in that case so the seek is
     * kept. For example, resumeWindow 0 and resumePosition 42000 start playback at 42 s; with no
     * resume window the source starts at its default position.
     */
    private fun loadMediaSource(mediaSource: MediaSource) {
        val haveResumePosition = resumeWindow != C.INDEX_UNSET
        if (haveResumePosition) {
            player?.seekTo(resumeWindow, resumePosition)
        }

        player?.setMediaSource(mediaSource, !haveResumePosition)
        player?.prepare()

        // Cleared once a source is loaded, which stops onPositionDiscontinuity from saving
        // positions.
        inErrorState = false
    }

    private fun instantiateNewPlayer(context: Context) {
        Timber.tag(LOG_TAG).d("instantiateNewPlayer")

        // Hides the error container left by a previous failure before the new player is built.
        playerUI.toggleErrorContainer(false)

        trackSelector = DefaultTrackSelector(context).also {
            trackSelectionHelper = TrackSelectionHelper(it)
        }
        val player = buildPlayerInstance(context, trackSelector!!)

        // The view gets the bare player here, not the CustomControlsDispatcher wrapper used in
        // onViewCreated.
        playerView?.player = player
        // Runs before this.player is assigned, so overrides must use the parameter; inside the
        // hook the field is still null.
        onPlayerInstanceCreated(player)

        player.playWhenReady = shouldAutoPlay

        this.player = player

        updateButtonsAndCaptionsVisibilities() // showing CCs button if CCs available on 1st video
    }

    /**
     * The shared analytics listener is attached to every player built here.
     */
    private fun buildPlayerInstance(context: Context, trackSelector: DefaultTrackSelector): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()
            .also { it.addAnalyticsListener(playerEventListener) }
    }

    /**
     * Overrides should call super, or no progress tracker is built or started for the new player.
     */
    protected open fun onPlayerInstanceCreated(playerInstance: ExoPlayer) {
        videoProgressTracker = buildVideoProgressTracker(playerInstance)
        videoProgressTracker?.start()
    }
    // endregion


    // region Clean Up =================================================================================================
    private fun releaseAdsLoader() {
        Timber.tag(LOG_TAG).d("releaseAdsLoader")

        adsLoader?.run {
            release()
            adsLoader = null
            loadedAdTagUri = null

            // Clears the ad UI the loader placed in the player's overlay frame.
            playerView?.overlayFrameLayout?.removeAllViews()
        }
    }
    // endregion


    // region Resume Position =======================================================================================
    private fun clearResumePosition() {
        // With resumeWindow unset, loadMediaSource skips the seek and starts from the default
        // position.
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
    }

    private fun backupPlayerResumePosition() {
        // With no player the window becomes INDEX_UNSET, so nothing is resumed. max keeps a
        // negative content position from being stored.
        resumeWindow = player?.currentMediaItemIndex ?: C.INDEX_UNSET
        resumePosition = max(0L, player?.contentPosition ?: 0L)
    }

    // endregion


    // region BUILD Media Source ====================================================

    private suspend fun buildMediaSource(playlistItem: PlaylistItem, prerollTag: String?): MediaSource? {
        // Returns null when the context is gone or any step throws; initializePlayer's coroutine
        // then stops without loading anything.
        Timber.tag(LOG_TAG).d("buildMediaSource for ${playlistItem.title}")

        try {
            playlistItem.run {
                // getting item urls and building MediaSource accordingly
                val uri = Uri.parse(url.orEmpty())
                val mediaSource: MediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri))
                val context = context
                return if (context == null) {
                    releaseAdsLoader()
                    null
                } else {
                    wrapMediaSourceWithAds(context, mediaSource, prerollTag)
                }
            }
        } catch (exception: Exception) {
            Timber.tag(LOG_TAG).e(exception, "buildMediaSource exception")
            // Marks the error state and shows the error container, just as a playback error does.
            inErrorState = true
            playerUI.toggleErrorContainer(true)
        }
        return null
    }


    /**
     * The loader is kept only while the tag stays the same. A null tag becomes an empty Uri, so
     * consecutive null tags also count as unchanged.
     */
    private suspend fun wrapMediaSourceWithAds(context: Context, mediaSource: MediaSource, prerollTag: String?): MediaSource? {
        val adTagUri = Uri.parse(prerollTag.orEmpty())
        if (adTagUri != loadedAdTagUri) {
            releaseAdsLoader()
            loadedAdTagUri = adTagUri
        }

        Timber.tag(LOG_TAG).d("original adTag:\t$prerollTag")
        val formattedPrerollTag: String? = processAdTag(prerollTag)
        Timber.tag(LOG_TAG).d("formatted adTag:\t$formattedPrerollTag")

        if (adsLoader == null) {
            adsLoader = createAdsLoader(context)
        }
        val imaAdsLoader: ImaAdsLoader = adsLoader ?: return mediaSource
        // The loader is given the player here, before loadMediaSource prepares it.
        imaAdsLoader.setPlayer(player)
        // The overlay frame is read when the ad source asks for it, not when the provider is
        // created.
        val adViewProvider = AdViewProvider { playerView?.overlayFrameLayout }

        // The ad request uses the processed tag, while the raw tag is the ads id; the fragment
        // listens for this source's load errors through mainHandler.
        return AdsMediaSource(mediaSource, DataSpec(Uri.parse(formattedPrerollTag.orEmpty())), prerollTag.orEmpty(), mediaSourceFactory, imaAdsLoader, adViewProvider).apply {
            addEventListener(mainHandler, this@HTVBaseVideoPlayerFragment)
        }
    }


    private fun createAdsLoader(context: Context): ImaAdsLoader {
        Timber.tag(LOG_TAG).d("createAdsLoader")

        // Ad media that has not loaded within 12000 ms times out; the skip button takes focus as
        // soon as it appears.
        return ImaAdsLoader.Builder(context)
                .setMediaLoadTimeoutMs(12000)
                .setFocusSkipButtonWhenAvailable(true)
                .setAdEventListener(this@HTVBaseVideoPlayerFragment)
                .build()
    }
    // endregion


    // region Ad Meta listeners =====================================================

    override fun onAdEvent(adEvent: AdEvent) {
        // Every event except AD_PROGRESS is logged, since progress events repeat throughout an ad.
        if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) Timber.tag(LOG_TAG).d("AdEvent: $adEvent")

        when (adEvent.type) {
            // IMA pauses content just before an ad plays and resumes it afterwards; these two
            // events mark the ad's start and end.
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> onAdStarted()
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> onAdEnded()
            else -> {}
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        // Only ad load failures are treated as the end of an ad; other load errors are left to
        // onPlayerError.
        if (error is AdsMediaSource.AdLoadException) {
            Timber.tag(LOG_TAG).e(null as Throwable?, "onAdLoadError")
            onAdEnded()
        }
    }

    private fun onAdStarted() {
        Timber.tag(LOG_TAG).d("onAdStarted")

        // The true flag marks the ad; the playlist overlay is hidden while it plays.
        postEvent(VideoStateEvent.OnVideoBeginEvent(true))
        currentPlayingItem?.let { videoProgressTracker?.onVideoStarted(true, it) }

        playerUI.togglePlaylistOverlay(false)
    }

    /**
     * Reports the ad as ended and then the content as begun; an ad load error runs the same
     * sequence even if no ad ever started.
     */
    private fun onAdEnded() {
        Timber.tag(LOG_TAG).d("onAdEnded")

        postEvent(VideoStateEvent.OnVideoEndedEvent(true))
        videoProgressTracker?.onVideoEnded(true)

        postEvent(VideoStateEvent.OnVideoBeginEvent(false))
        currentPlayingItem?.let { videoProgressTracker?.onVideoStarted(false, it) }
    }

    private fun onMetadata(metadata: Metadata?) {
        // Only TXXX text information frames are forwarded; every other metadata entry is ignored.
        metadata ?: return

        (0 until metadata.length())
            .map { index -> metadata[index] }
            .filterIsInstance<TextInformationFrame>()
            .forEach { frame: TextInformationFrame ->
                if ("TXXX" == frame.id) {
                    // frame.value = User Text Events
                    exoplayerCallback?.onUserTextReceived(frame.value)
                }
            }
    }
    // endregion


    // region NEXT VIDEO Logic =====================================================================================
    private fun onStreamEnded() {
        Timber.tag(LOG_TAG).d("onStreamEnded. $currentPlayingItemIndex of ${currentPlaylist.size}")

        postEvent(VideoStateEvent.OnVideoEndedEvent(false))
        videoProgressTracker?.onVideoEnded(false)

        playerUI.let {
            it.togglePlaylistOverlay(false)
            it.toggleErrorContainer(false)
        }

        // For example, with 3 items, index 2 ends the playlist and index 1 moves on to the next.
        // An empty playlist has lastIndex equal to INDEX_UNSET, so it ends as well.
        if (currentPlayingItemIndex == currentPlaylist.lastIndex) {
            onPlaylistEnded()
        } else {
            // show the "next video" overlay before starting the next video
            showNextVideoOverlayAndThenStartVideo()
        }
    }

    private fun showNextVideoOverlayAndThenStartVideo() {
        Timber.tag(LOG_TAG).d("showNextVideoOverlayAndThenStartVideo")

        val indexOfNextVideo = currentPlayingItemIndex + 1
        // getOrNull guards against an index past the end, which ends the playlist instead.
        val itemToPlay = currentPlaylist.getOrNull(indexOfNextVideo)

        if (itemToPlay == null) {
            Timber.tag(LOG_TAG).w(null as Throwable?, "tried to show overlay for next video but there isn't one!")
            onPlaylistEnded()
            return
        }
        // Cancels any earlier overlay job so that only one countdown can start an item.
        dismissNextVideoOverlay()

        nextVideoOverlayJob = launch(dispatchers.ui) {
            // If the job is cancelled while the overlay is showing, finally still hides it, and
            // the cancellation then skips the steps that start the next item.
            try {
                onAboutToShowNextVideoOverlay(itemToPlay)
                playerUI.showNextVideoOverlay(itemToPlay)
            } finally {
                playerUI.hideNextVideoOverlay()
            }

            onAboutToPlayNextVideo(itemToPlay)

            playItemAtPlaylistIndex(indexOfNextVideo)
        }
    }

    private fun dismissNextVideoOverlay() {
        nextVideoOverlayJob?.cancel()
        nextVideoOverlayJob = null
    }

    override fun playItemAtPlaylistIndex(index: Int) {
        Timber.tag(LOG_TAG).d("playItemAtPlaylistIndex $index")
        // Set first, because initializePlayer and the UI notice below read the item through this
        // index; an out-of-range index gives a null item and nothing is loaded.
        currentPlayingItemIndex = index

        dismissNextVideoOverlay()

        playerUI.togglePlaylistOverlay(false)

        // restart player
        releasePlayer()
        releaseAdsLoader()  // destroy what we had. (ads)
        shouldAutoPlay = true  // so next item autoplays
        clearResumePosition()  // start playing new item from the beginning

        initializePlayer()  // prepare new stream.

        currentPlayingItem?.let(playerUI::onNewPlaylistItem)
    }

    /**
     * Null when the index is unset, when no playlist is loaded or when the index is out of range.
     */
    protected val currentPlayingItem: PlaylistItem?
        get() = if (currentPlayingItemIndex == C.INDEX_UNSET) {
            null
        } else {
            playlist?.items?.getOrNull(currentPlayingItemIndex)
        }
    // endregion


}
