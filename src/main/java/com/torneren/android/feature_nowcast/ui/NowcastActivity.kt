/*
 * Runs a full-screen playback screen that is driven by events from NowcastViewModel. onCreate
 * builds the player fragment, the ad wrapper, the countdown and the banner helper, then routes
 * viewModel.events to handleEvent before calling initialize(). Play events configure the
 * PlayerAdapter and either load the playlist directly or pass DAI parameters to the ad wrapper.
 * Lifecycle callbacks pair setup with teardown: the bus and progress tracker live from onStart to
 * onStop, the countdown is stopped in onPause and started by a playlist-ended event, and the ad
 * wrapper is destroyed in onDestroy.
 */
package com.torneren.android.feature_nowcast.ui

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.chromecast.ChromecastEvent
import com.torneren.android.app.chromecast.ChromecastUtils
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider
import com.torneren.android.app.videoplayer.VideoProgressTracker
import com.torneren.android.feature_nowcast.R
import com.torneren.android.feature_nowcast.databinding.ActivityExoNowcastBinding
import com.torneren.android.feature_nowcast.presentation.Event
import com.torneren.android.feature_nowcast.presentation.NowcastViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * An activity that plays the nowcast stream with its own player, ads wrapper, countdown and
 * very local banner.
 */

class NowcastActivity: HTVActivity() {

    private val playerFragmentProvider: VideoPlayerFragmentProvider by inject()
    private val headerLoader: IHeaderLoader by inject()
    private lateinit var binding: ActivityExoNowcastBinding
    private val viewModel: NowcastViewModel by viewModel()
    private lateinit var playerAdapter: PlayerAdapter
    private lateinit var nowcastAdsWrapper: NowcastAdsWrapper
    private lateinit var countdownManager: NowcastCountdownManager
    private lateinit var vlBannerAnimationHelper: VLBannerAnimationHelper

    /**
     * Only content starts reach the view model, and ad starts are ignored. The tracker is attached
     * in onStart and removed in onStop, so callbacks arrive only between those calls.
     */
    private val videoProgressTracker = object: VideoProgressTracker {
        override fun onVideoStarted(isAd: Boolean, playlistItem: PlaylistItem) {
            if (!isAd) {
                viewModel.onContentVideoStarted(playlistItem)
            }
        }
    }

    override val mobileAdhesionAdContainerId: Int? = null

    override val shouldHaveCCPAButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout draw behind the system bars, and hideSystemUI then hides them for an
        // edge-to-edge player.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityExoNowcastBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI()
        setupBanner()
        // Must be assigned before createAndInitializeNowcastWrapper, which passes playerAdapter to
        // the wrapper; reading the lateinit field earlier would throw.
        playerAdapter = playerFragmentProvider.retrieveOrCreatePlayerFragment(
            supportFragmentManager,
            R.id.exo_fragment
        )
        countdownManager = NowcastCountdownManager(this, binding.countdownTv, headerLoader)
        createAndInitializeNowcastWrapper()
        // The observer is attached before initialize(), so handleEvent is in place when the view
        // model starts producing events.
        doOnChange(viewModel.events, ::handleEvent)
        viewModel.initialize()
    }

    private fun hideSystemUI() {
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // With this behavior a swipe shows the bars only transiently; onWindowFocusChanged
            // hides them again whenever focus comes back.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun setupBanner() {
        vlBannerAnimationHelper = VLBannerAnimationHelper(binding.bannerContainer)
        // Clicks only notify the view model, and the banner's visibility comes back as a
        // ToggleVeryLocalBanner event.
        binding.bannerView.setOnClickListener {
           viewModel.onVeryLocalBannerClicked()
        }
        binding.bannerClose.setOnClickListener {
            viewModel.onVeryLocalBannerDismissClicked()
        }
    }

    private fun createAndInitializeNowcastWrapper() {
        // Depends on playerAdapter already being set, and initialize() here pairs with destroy()
        // in onDestroy.
        nowcastAdsWrapper = NowcastAdsWrapper(this, playerAdapter, binding.adUiContainer)
        nowcastAdsWrapper.initialize()
    }

    private fun handleEvent(event: Event) {
        // Each event maps to exactly one action; FinishActivity closes the screen with
        // showTransition set to false.
        when (event) {
            is Event.Play -> startPlayback(event)
            Event.FinishActivity -> finish(false)
            is Event.PlayWithDAI -> startPlaybackWithGoogleDAI(event)
            is Event.LaunchBrowser -> navigator.launchBrowser(this, event.url)
            is Event.ToggleVeryLocalBanner -> toggleVLBanner(event.show)
        }
    }

    private fun toggleVLBanner(show: Boolean) {
        if (show) {
            vlBannerAnimationHelper.showBanner()
        } else {
            vlBannerAnimationHelper.hideBanner()
        }
    }

    override fun onStart() {
        super.onStart()
        registerToEventBus()
        playerAdapter.addVideoProgressTracker(videoProgressTracker)
    }

    override fun onPause() {
        // Stopped before super.onPause; only a later playlist-ended bus event starts the countdown
        // again.
        countdownManager.stop()
        super.onPause()
    }

    override fun onStop() {
        // Detaches in the reverse order of onStart's attach steps.
        playerAdapter.removeVideoProgressTracker(videoProgressTracker)
        unregisterFromEventBus()
        super.onStop()
    }

    override fun onDestroy() {
        nowcastAdsWrapper.destroy()
        super.onDestroy()
    }

    override fun finish(showTransition: Boolean) {
        // Runs before the base finish on every close path in this class, including FinishActivity
        // and the Chromecast hand-off.
        applyFlippityFloppityWorkaround()
        super.finish(showTransition)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * Delivered only while registered, between onStart and onStop; when the playlist ends, the
     * countdown starts.
     */
    @Subscribe
    fun onPlayListEndedEvent(event: VideoStateEvent.OnPlaylistEndedEvent) {
        logEventReceived(this, event)
        countdownManager.start()
    }

    // Once streaming to chromecast has started, opens the chromecast player and closes this activity shortly after
    @Subscribe
    fun onStartedStreamingToChromecast(event: ChromecastEvent.OnStartedStreamingToChromecastEvent) {
        // A null or empty media URL leaves the activity open and launches nothing.
        if (!event.mediaUrl.isNullOrEmpty()) {
            ChromecastUtils.launchPlayerActivity(this)
            // Finishes 1000 ms after launching the cast player rather than at once.
            launch {
                delay(1000)
                finish(false)
            }
        }
    }

    private fun startPlayback(playEvent: Event.Play) {
        val playlist = playEvent.playlist
        // On an empty playlist firstOrNull yields null, so chromecastUrl becomes null while the
        // playlist is still loaded.
        val item = playlist.items.firstOrNull()
        Timber.tag(LOG_TAG).d("Starting playback WITHOUT DAI. $playlist")
        // For live or upcoming content both flags become false; for other content both become
        // true.
        playerAdapter.trackFirebaseAnalytics = !playEvent.isLiveOrUpcoming
        playerAdapter.enableCreamRecommendations = !playEvent.isLiveOrUpcoming
        playerAdapter.chromecastUrl = item?.url
        playerAdapter.loadMedia(playlist)
    }

    private fun startPlaybackWithGoogleDAI(playEvent: Event.PlayWithDAI) {
        val daiInputParams = playEvent.daiInputParams
        Timber.tag(LOG_TAG).d("Starting playback WITH DAI. $daiInputParams")

        playerAdapter.trackFirebaseAnalytics = !playEvent.isLiveOrUpcoming
        playerAdapter.enableCreamRecommendations = !playEvent.isLiveOrUpcoming
        // The DAI asset id serves as the live cast URL. No loadMedia call is made on this path;
        // playback goes through requestAndPlayAds instead.
        playerAdapter.chromecastLiveUrl = daiInputParams.daiAssetId
        playerAdapter.chromecastUrl = daiInputParams.playlistItem.url
        nowcastAdsWrapper.requestAndPlayAds(daiInputParams)
    }
}
