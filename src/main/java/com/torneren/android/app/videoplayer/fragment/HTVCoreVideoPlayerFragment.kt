/*
 * A video player fragment built on the Chromecast player fragment that adds screen-reader support,
 * a fullscreen button, progress tracking and analytics. onCreateView creates the CorePlayerUIImpl
 * before the inherited view setup runs. buildVideoProgressTracker then wraps Parsely, the optional
 * Firebase and Cream trackers, and any registered extras in one CompositeVideoTracker. Playback
 * hooks send Braze, Firebase and screen-view events for the lead video and Firebase events for
 * recommended videos. Extra trackers must be registered before the tracker is built, or that
 * tracker will not include them.
 */
package com.torneren.android.app.videoplayer.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_cream.CreamRecommendationsRepository
import com.torneren.android.app.feature_cream.FullVideoRecommendationData
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.VideoProgressTracker
import com.torneren.android.app.videoplayer.progresstracking.CompositeVideoTracker
import com.torneren.android.app.videoplayer.progresstracking.CreamRecommendationsVideoTracker
import com.torneren.android.app.videoplayer.progresstracking.FirebaseAnalyticsVideoTracker
import com.torneren.android.app.videoplayer.progresstracking.ParselyAnalyticsVideoTracker
import com.torneren.android.app.videoplayer.ui.CorePlayerUI
import com.torneren.android.app.videoplayer.ui.CorePlayerUIImpl
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import timber.log.Timber

/**
 * These are matched only as a pair, trimmed and ignoring case, in shouldSendVideoCastToBraze.
 */
private const val WEATHER_SECTION = "weather"
private const val VIDEOCAST_SUBSECTION = "videocast"

@OptIn(KoinInternalApi::class)
open class HTVCoreVideoPlayerFragment : HTVChromecastVideoPlayerFragment() {

    /**
     * Each dependency is resolved from the fragment's Koin scope on first use, not when the
     * fragment is constructed.
     */
    private val firebaseAnalyticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<FirebaseAnalyticsManager>() }
    private val analyticsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<IAnalyticsService>() }
    private val brazeAnalytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<BrazeAnalytics>() }
    private val creamRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<CreamRecommendationsRepository>() }
    private val appConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<AppConfigManager>() }

    /**
     * This is looked up again on every access. It is null while the fragment has no context, which
     * makes both flags below read false.
     */
    private val accessibilityManager
        get() = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Read on demand: the fragment has no context yet while it is being constructed
    private val accessibilityIsEnabled: Boolean
        get() = accessibilityManager?.isEnabled ?: false
    /**
     * The screen-reader behaviour below needs this and accessibilityIsEnabled to both be true.
     */
    private val screenReaderIsEnabled: Boolean
        get() = accessibilityManager?.isTouchExplorationEnabled ?: false
    private fun isInAccessibilityModeAndItsUsingScreenReader() =
        accessibilityIsEnabled && screenReaderIsEnabled

    override var trackFirebaseAnalytics: Boolean = true
    override var enableCreamRecommendations: Boolean = true
    /**
     * Callers register trackers here. Their entries are copied into a new list only when
     * buildVideoProgressTracker runs, so later changes do not affect a tracker that has already
     * been built.
     */
    private val extraVideoTrackers: MutableList<VideoProgressTracker> = mutableListOf()
    /**
     * This is checked on every call. Fullscreen buttons appear only when the host is
     * ArticleDetailActivity.
     */
    private val enableFullscreenButtons: Boolean
        get() = activity is ArticleDetailActivity
    /**
     * This is assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var playerUI: CorePlayerUI

    /**
     * Adding the same tracker twice keeps two entries, and each one reports separately.
     */
    override fun addVideoProgressTracker(tracker: VideoProgressTracker) {
        extraVideoTrackers.add(tracker)
    }

    override fun removeVideoProgressTracker(tracker: VideoProgressTracker) {
        // This removes only the first matching entry.
        extraVideoTrackers.remove(tracker)
    }

    /**
     * The UI and its back handler are set up before super.onCreateView, so playerUI is already
     * initialized when the inherited view creation runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val playerUI = CorePlayerUIImpl(this)
        playerUI.onBackButtonClick = { onBackButtonClicked() }
        this.playerUI = playerUI
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This is re-checked on every resume, so turning a screen reader on or off while the
        // fragment was paused takes effect on return.
        toggleControlsAlwaysVisible(isInAccessibilityModeAndItsUsingScreenReader())
    }

    override fun onAdEvent(adEvent: AdEvent) {
        super.onAdEvent(adEvent)

        // When an ad break hands control back to the content and a screen reader is active, the
        // controls are shown again so they stay reachable.
        if (adEvent.type == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED &&
            isInAccessibilityModeAndItsUsingScreenReader()
        ) {
            showControls(true)
        }
    }

    override fun onControlsShown() {
        if (isInAccessibilityModeAndItsUsingScreenReader()) {
            // This is a spoken announcement, because screen-reader users cannot see the controls
            // appear.
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                contentDescription = "Video controls are being displayed"
            }
            accessibilityManager?.sendAccessibilityEvent(event)
        }
    }

    override fun onControlsHidden() {
        if (isInAccessibilityModeAndItsUsingScreenReader()) {
            // This mirrors onControlsShown and is sent only under the same screen-reader
            // condition.
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                contentDescription = "Video controls hidden"
            }
            accessibilityManager?.sendAccessibilityEvent(event)
        }
    }

    /**
     * Each call builds a new list. Parsely is always first, then Firebase and Cream if their flags
     * are true, then the extras in registration order. For example, with both flags on and one
     * extra tracker, the composite holds four trackers.
     */
    override fun buildVideoProgressTracker(playerInstance: ExoPlayer): VideoProgressTracker {
        val trackers = mutableListOf<VideoProgressTracker>()

        trackers.add(
            ParselyAnalyticsVideoTracker(
                playerInstance,
                this, appConfigManager
            )
        )

        if (trackFirebaseAnalytics) {
            trackers.add(
                FirebaseAnalyticsVideoTracker(
                    playerInstance,
                    firebaseAnalyticsManager
                )
            )
        }
        if (enableCreamRecommendations) {
            trackers.add(
                CreamRecommendationsVideoTracker(
                    playerInstance,
                    this,
                    creamRepository
                )
            )
        }
        // Extras come last, so they receive updates after the built-in trackers, assuming the
        // composite forwards in list order.
        trackers.addAll(extraVideoTrackers)

        return CompositeVideoTracker(playerInstance, trackers)
    }

    override fun updateButtonsAndCaptionsVisibilities() {
        super.updateButtonsAndCaptionsVisibilities()
        // The first argument enables the button only in article detail. The second is true in any
        // orientation other than landscape, including an undefined orientation.
        playerUI.showFullScreenButton(
            enableFullscreenButtons, resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        )
    }

    /**
     * If the host activity is not an HTVActivity, the click does nothing.
     */
    internal fun onBackButtonClicked() {
        (activity as? HTVActivity)?.finish(false)
    }

    /**
     * By now, the [content] is the primary content. Use this function to implement certain side effects
     * after we know [content] is the one being used.
     */
    override fun onDetailContentFetchedAndAboutToPlay(content: DetailContent) {
        sendLeadVideoAnalytics(content)
    }

    /**
     * It is called when a video knows [item] is going to be played right now. You can use this function to
     * implement certain side effects like sending videos metrics for this individual video.
     */
    override fun onAboutToPlayNextVideo(item: PlaylistItem) {
        // Playlist items that are not recommendations send no event from this hook.
        if (item.isRecommendation) {
            sendVideoRecommendationAnalytics(item)
        }
    }

    //////////
    // Magnum stuff
    //////////

    private fun sendLeadVideoAnalytics(detailContent: DetailContent) {
        val meta = detailContent.meta
        val type = detailContent.type
        val coid = detailContent.coid
        // A missing publish date or UUID becomes an empty string, so each Firebase key is always
        // present.
        val publishDate = detailContent.pub_date?.toString().orEmpty()
        val videoUUID = detailContent.uuid.orEmpty()
        // Every other type, including a null type, is reported as "Clip".
        val videoTypeStr = if (type == ContentType.livevideo) "Live" else "Clip"

        val firebaseEventParams = Bundle().apply {
            putString(FirebaseAnalyticsDimension.Coid.name, coid.toString())
            putString(FirebaseAnalyticsDimension.PublishDate.name, publishDate)
            putString(FirebaseAnalyticsDimension.VideoUUID.name, videoUUID)
            putString(FirebaseAnalyticsDimension.VideoType.name, videoTypeStr)
        }
        val firebaseEvent = FirebaseEvent.VideoClicked(firebaseEventParams)

        // Braze is called even when meta is null. Only the screen view below requires meta.
        brazeAnalytics.watchedAVideo(meta, coid)
        // The videocast event is sent in addition to watchedAVideo, not instead of it.
        if (shouldSendVideoCastToBraze(meta)) {
            brazeAnalytics.watchedVideocast()
        }
        firebaseAnalyticsManager.sendVideoEvent(firebaseEvent, meta)
        // A null type gives an empty type name.
        meta?.let { analyticsService.sendScreenView(it, type?.name.orEmpty(), coid = coid.toString()) }
    }

    /**
     * With a null meta, each side becomes null compared with a non-null constant, so the result is
     * false. For example, section " Weather " with subsection "VideoCast" gives true.
     */
    private fun shouldSendVideoCastToBraze(meta: Meta?) =
        meta?.section?.trim().equals(WEATHER_SECTION, true) && meta?.subsection?.trim().equals(VIDEOCAST_SUBSECTION, true)

    private fun sendVideoRecommendationAnalytics(
        recommendation: PlaylistItem
    ) {
        // magnumData is null when the source content is not FullVideoRecommendationData. In that
        // case meta is null and is passed on as null.
        val magnumData = (recommendation.sourceContent as? FullVideoRecommendationData)?.magnumData
        val meta = magnumData?.meta
        Timber.tag(LOG_TAG).d("recommendation's magnumContent: $magnumData")

        val firebaseEventParams = Bundle().apply {
            putString(FirebaseAnalyticsDimension.Coid.name, recommendation.id.toString())
            putString(FirebaseAnalyticsDimension.PublishDate.name, recommendation.date.toString())
            putString(FirebaseAnalyticsDimension.VideoUUID.name, recommendation.videoUUID.orEmpty())
            // Every recommendation is labelled "cream_video", unlike lead videos, which use Live
            // or Clip.
            putString(FirebaseAnalyticsDimension.VideoType.name, "cream_video")
        }
        val firebaseEvent = FirebaseEvent.VideoClicked(firebaseEventParams)

        // Recommendations send only this Firebase event, with no Braze or screen-view calls.
        firebaseAnalyticsManager.sendVideoEvent(firebaseEvent, meta)
    }
}
