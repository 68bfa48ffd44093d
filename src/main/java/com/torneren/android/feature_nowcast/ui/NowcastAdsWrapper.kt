/*
 * Connects the IMA SDK's dynamic ad insertion flow for live streams to the app's PlayerAdapter.
 * initialize wraps the adapter in a VideoStreamPlayer, builds a stream display container and ads
 * loader on it, and registers listeners and the event bus. requestAndPlayAds stores the input
 * params and requests a live stream. When the SDK hands back a stream manager, this class listens
 * to it and starts it, and the SDK then calls loadUrl, which plays the stream URL through the
 * adapter as a one-item playlist. On an ad error it plays the playlist item's own URL instead;
 * daiInputParams is the state shared by request building, media loading and that fallback.
 */
package com.torneren.android.feature_nowcast.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.ViewGroup
import android.webkit.WebView
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer
import com.google.ads.interactivemedia.v3.api.StreamManager
import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.support.events.VideoStateEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG as APP_LOG_TAG
import com.torneren.android.app.videoplayer.ExoPlayerPlayerCallback
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.Playlist
import com.torneren.android.app.videoplayer.PlaylistItem
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class NowcastAdsWrapper(
    private val context: Context,
    private val playerAdapter: PlayerAdapter,
    private val adUiContainer: ViewGroup
) : AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener,
    AdsLoader.AdsLoadedListener {

    /**
     * Assigned only in createAdsLoader, so initialize must run before requestAndPlayAds or
     * destroy, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var adsLoader: AdsLoader
    private lateinit var displayContainer: StreamDisplayContainer
    /**
     * Written by requestAndPlayAds and read later by buildStreamRequest, loadMedia and onAdError;
     * a second request replaces the params the first one used.
     */
    private var daiInputParams: DaiInputParams? = null
    /**
     * Kept so destroy can detach this wrapper from the manager and destroy it; it stays null until
     * onAdsManagerLoaded runs.
     */
    private var loadedStreamManager: StreamManager? = null
    /**
     * Only ever set to true, by onVideoEndedEvent.
     */
    private var prerollEnded = false

    private val sdkFactory: ImaSdkFactory = ImaSdkFactory.getInstance()

    fun initialize() {
        // Runs first because the listener calls below dereference the lateinit adsLoader.
        createAdsLoader()

        // Add listeners for when ads are loaded and for errors.
        adsLoader.addAdErrorListener(this)
        adsLoader.addAdsLoadedListener(this)
        // Needed for onVideoEndedEvent to receive bus events.
        registerToEventBus()
    }

    @Suppress("unused")
    fun destroy() {
        // Undoes initialize in reverse, then releases the stream manager if one was loaded.
        unregisterFromEventBus()
        // Remove the listeners for loaded ads and for errors.
        adsLoader.removeAdErrorListener(this)
        adsLoader.removeAdsLoadedListener(this)
        loadedStreamManager?.let {
            it.removeAdErrorListener(this)
            it.removeAdEventListener(this)
            it.destroy()
        }
        loadedStreamManager = null
    }

    /**
     * Filled by the SDK through the player's addCallback and emptied through removeCallback; user
     * text from the ExoPlayer callback is passed on to each entry.
     */
    private val playerCallbacks = ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback>()

    private fun createAdsLoader() {
        // In debuggable builds this turns on WebView remote debugging for the whole process, not
        // just the ad container.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Create a player instance.
        val player: VideoStreamPlayer = createVideoStreamPlayer()

        // Create the stream display container on the ad UI container.
        displayContainer = ImaSdkFactory.createStreamDisplayContainer(adUiContainer, player)
        // Replaces whatever callback the adapter held, so user text the player receives is passed
        // to the SDK's registered callbacks.
        playerAdapter.exoplayerCallback = object : ExoPlayerPlayerCallback {
            override fun onUserTextReceived(userText: String) {
                playerCallbacks.forEach { it.onUserTextReceived(userText) }
            }
        }

        // Create the ads loader.
        val settings: ImaSdkSettings = sdkFactory.createImaSdkSettings()
        // Bound to displayContainer, so ad UI is drawn into adUiContainer and playback goes
        // through the player built above.
        adsLoader = sdkFactory.createAdsLoader(context, settings, displayContainer)
    }

    /**
     * Ad videos are the only ones that mark the preroll as ended; other ended videos are just
     * logged.
     */
    @Subscribe
    fun onVideoEndedEvent(event: VideoStateEvent.OnVideoEndedEvent) {
        logEventReceived(this, event)
        if (event.isAd) {
            prerollEnded = true
        }
    }

    /**
     * Asynchronous: the result arrives in onAdsManagerLoaded, or in onAdError if the request
     * fails.
     */
    fun requestAndPlayAds(daiInputParams: DaiInputParams) {
        this.daiInputParams = daiInputParams
        val request: StreamRequest = buildStreamRequest()
        val renderSettings = sdkFactory.createAdsRenderingSettings()
        adsLoader.requestStream(request)
    }

    /**
     * Reached from the SDK's loadUrl with the stream URL and from onAdError with the item's own
     * URL. For example, an item with url A given url B becomes a copy identical except url B,
     * played alone with the params' prerollTag.
     */
    private fun loadMedia(url: String) {
        // With no params there is no item to copy, so this logs and leaves the player untouched.
        val daiInputParams = this.daiInputParams ?: run {
            Timber.tag(LOG_TAG)
            Timber.w(null as Throwable?, "Tried to load media but daiInputParams is null!")
            return
        }
        val item = daiInputParams.playlistItem.copy(url = url)
        val playlist = Playlist(listOf(item), daiInputParams.prerollTag)
        playerAdapter.loadMedia(playlist)
    }

    /**
     * Built from daiInputParams; if they are null, networkCode is null and no ad tag parameters
     * are set.
     */
    private fun buildStreamRequest(): StreamRequest {
        val daiAssetId = daiInputParams?.daiAssetId ?: ""
        val adTagParams = daiInputParams?.adTagParams
        val networkCode = daiInputParams?.networkCode
        Timber.tag(APP_LOG_TAG)
        Timber.d("buildStreamRequest networkCode=$networkCode")
        val request =
            sdkFactory.createLiveStreamRequest(daiAssetId, null, networkCode)
        // Ad tag parameters are optional here; without them only a warning is logged and the
        // request is still returned.
        if (adTagParams != null) {
            request.setAdTagParameters(adTagParams)
        } else {
            Timber.tag(request.LOG_TAG)
            Timber.w(null as Throwable?, "buildStreamRequest unexpected empty adTagParameters")
        }
        return request
    }

    private fun createVideoStreamPlayer(): VideoStreamPlayer {
        return object : VideoStreamPlayer {

            /**
             * A URL that arrives while daiInputParams is null is dropped with a warning inside
             * loadMedia.
             */
            override fun loadUrl(url: String, subtitles: List<HashMap<String, String>>) {
                Timber.tag(APP_LOG_TAG)
                Timber.d("google dai url : $url")
                loadMedia(url)
            }

            override fun addCallback(videoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
                playerCallbacks.add(videoStreamPlayerCallback)
            }

            override fun removeCallback(videoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) {
                playerCallbacks.remove(videoStreamPlayerCallback)
            }

            /**
             * Controls stay hidden for the ad break and come back in onAdBreakEnded.
             */
            override fun onAdBreakStarted() {
                playerAdapter.showControls(false)
                Timber.tag(APP_LOG_TAG)
                Timber.d("Ad Break Started")
            }

            override fun onAdBreakEnded() {
                playerAdapter.showControls(true)
                Timber.tag(APP_LOG_TAG)
                Timber.d("Ad Break Ended")
            }

            override fun onAdPeriodStarted() {
                Timber.tag(APP_LOG_TAG)
                Timber.d("onAdPeriodStarted")
            }

            override fun onAdPeriodEnded() {
                Timber.tag(APP_LOG_TAG)
                Timber.d("onAdPeriodEnded")
            }

            /**
             * The SDK's seek requests are only logged; the adapter's position is not changed here.
             */
            override fun seek(timeMs: Long) {
                Timber.tag(APP_LOG_TAG)
                Timber.d("seek $timeMs")
            }

            /**
             * The SDK polls this to follow playback; the position is measured within the current
             * period and paired with the adapter's duration.
             */
            override fun getContentProgress(): VideoProgressUpdate {
                return VideoProgressUpdate(
                    playerAdapter.currentPositionInPeriod,
                    playerAdapter.duration
                )
            }

            override fun getVolume(): Int {
                return playerAdapter.getVolumePercentage()
            }

            override fun pause() {
                Timber.tag(APP_LOG_TAG)
                Timber.d("pause")
                playerAdapter.pause()
            }

            override fun resume() {
                Timber.tag(APP_LOG_TAG)
                Timber.d("resume")
                playerAdapter.resume()
            }
        }
    }

    /**
     * AdErrorListener implementation
     */
    override fun onAdError(event: AdErrorEvent) {
        // Whatever failed, the item's own URL is played if the params hold one, and controls are
        // shown even if no fallback happened, since an ad break may have hidden them.
        val error = event.error
        val errorCode = error.errorCode
        val msg = error.message
        Timber.tag(LOG_TAG)
        Timber.w(null as Throwable?, "Error ($errorCode): $msg")

        val liveLegacyUrl = daiInputParams?.playlistItem?.url
        if (liveLegacyUrl != null) {
            // Fall back to the playlist item's own url
            loadMedia(liveLegacyUrl)
        }
        playerAdapter.showControls(true)
    }

    /**
     * AdEventListener implementation
     */
    override fun onAdEvent(event: AdEvent) {
        // AD_PROGRESS is left out of the log; every other event type is logged.
        when (event.type) {
            AdEvent.AdEventType.AD_PROGRESS -> {}
            else -> {
                Timber.tag(APP_LOG_TAG)
                Timber.d("Event: ${event.type}")
            }
        }
    }

    /**
     * AdsLoadedListener implementation
     */
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        // Stored before init so destroy can release it; init starts the stream, after which the
        // SDK calls the player's loadUrl.
        loadedStreamManager = event.streamManager
        val streamManager: StreamManager = event.streamManager!!
        streamManager.addAdErrorListener(this)
        streamManager.addAdEventListener(this)
        streamManager.init()
    }
}
