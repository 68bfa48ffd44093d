/*
 * Reports playback milestones of the current video to Firebase Analytics by overriding the
 * callbacks of the progress-tracking base class, which it builds with the player and an interval
 * of 2000. Each override calls super first, then wraps a dimension bundle in a FirebaseEvent and
 * sends it with the content's Meta through firebaseAnalyticsManager. The bundle and the Meta are
 * both read from currenPlaylistItem at the moment of sending, so every event describes whichever
 * item is current then. When there is no current item, both helpers log a warning and return null,
 * and the event is still sent with those nulls.
 */
package com.torneren.android.app.videoplayer.progresstracking

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.media3.exoplayer.ExoPlayer
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.feature_cream.FullVideoRecommendationData
import com.torneren.android.app.videoplayer.PlaylistItem
import timber.log.Timber

class FirebaseAnalyticsVideoTracker(
    player: ExoPlayer,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager
) : ExoVideoProgressTracker(player, 2000) {

    /**
     * Thresholds are fractions of the video: 0.25, 0.5 and 0.75, each sending its own quarter
     * event; there is no full-length trigger here, because completion is reported from
     * onVideoEnded.
     */
    override val triggers: List<VideoProgressTrigger> = listOf(
        PercentageTrigger(0.25f) { onFirstQuarterTrigger() },
        PercentageTrigger(0.5f) { onSecondQuarterTrigger() },
        PercentageTrigger(0.75f) { onThirdQuarterTrigger() })

    override fun onVideoStarted(isAd: Boolean, playlistItem: PlaylistItem) {
        super.onVideoStarted(isAd, playlistItem)

        // Ads are excluded, so the begin and complete events count only content playback.
        if (!isAd) {
            firebaseAnalyticsManager.sendVideoEvent(
                FirebaseEvent.VideoContentBegins(getVideoBundle()),
                getVideoMeta()
            )
        }
    }

    override fun onVideoEnded(isAd: Boolean) {
        super.onVideoEnded(isAd)

        if (!isAd) {
            firebaseAnalyticsManager.sendVideoEvent(
                FirebaseEvent.VideoContentCompleted(getVideoBundle()),
                getVideoMeta()
            )
        }
    }

    override fun onSeek(fromTime: Long, toTime: Long) {
        super.onSeek(fromTime, toTime)

        // Only a strictly larger target counts as forward; an equal target, for example 5000 to
        // 5000, falls into the else branch and is sent as a backward scrub.
        val event = if (toTime > fromTime) {
            FirebaseEvent.UserScrubsVideoPlayerForward(getVideoBundle())
        } else {
            FirebaseEvent.UserScrubsVideoPlayerBackward(getVideoBundle())
        }

        firebaseAnalyticsManager.sendVideoEvent(event, getVideoMeta())
    }

    override fun onPlayPauseButtonClicked(play: Boolean) {
        super.onPlayPauseButtonClicked(play)

        // A click that pauses sends nothing here; pauses reach Firebase only through
        // onPlayerReadyAndPaused.
        if (play)
            firebaseAnalyticsManager.sendVideoEvent(
                FirebaseEvent.UserInteractedWithPlayerStartButton(getVideoBundle()),
                getVideoMeta()
            )
    }

    override fun onPlayerReadyAndPaused() {
        super.onPlayerReadyAndPaused()

        firebaseAnalyticsManager.sendVideoEvent(
            FirebaseEvent.VideoPlayerPaused(getVideoBundle()),
            getVideoMeta()
        )
    }

    private fun onFirstQuarterTrigger() {
        firebaseAnalyticsManager.sendVideoEvent(
            FirebaseEvent.VideoContentPlayedFirstQuarter(getVideoBundle()),
            getVideoMeta()
        )
    }

    private fun onSecondQuarterTrigger() {
        firebaseAnalyticsManager.sendVideoEvent(
            FirebaseEvent.VideoContentPlayedSecondQuarter(getVideoBundle()),
            getVideoMeta()
        )
    }

    private fun onThirdQuarterTrigger() {
        firebaseAnalyticsManager.sendVideoEvent(
            FirebaseEvent.VideoContentPlayedThirdQuarter(getVideoBundle()),
            getVideoMeta()
        )
    }

    /**
     * For FullVideoRecommendationData the Meta is taken through magnumData, which may itself be
     * null; DetailContent gives its meta directly, and any other source type returns null without
     * a warning.
     */
    private fun getVideoMeta(): Meta? {
        val playlistItem = currenPlaylistItem
        if (playlistItem == null) {
            Timber.tag(LOG_TAG)
            Timber.w("GetVideoMeta - Could not send Firebase event for recommendation: currenPlaylistItem is null")
            return null
        }

        return when (val content = playlistItem.sourceContent) {
            is FullVideoRecommendationData -> content.magnumData?.meta
            is DetailContent -> content.meta
            else -> null
        }
    }

    private fun getVideoBundle(): Bundle? {
        val playlistItem = currenPlaylistItem

        if (playlistItem != null) {
            // Nowcast items return early with VideoType alone, "Nowcast Live" or "Nowcast VOD" by
            // isLive, so they carry no Coid, PublishDate or VideoUUID.
            if (playlistItem.isNowcast) {
                return if (playlistItem.isLive) {
                    bundleOf(FirebaseAnalyticsDimension.VideoType.name to "Nowcast Live")
                } else {
                    bundleOf(FirebaseAnalyticsDimension.VideoType.name to "Nowcast VOD")
                }
            }

            val videoType = if (playlistItem.isLive) "Live" else "Clip"

            // id and date are sent through toString, and a null videoUUID becomes an empty string;
            // a FullVideoRecommendationData source is labelled "cream_video" whatever isLive says,
            // otherwise videoType applies.
            return bundleOf(
                FirebaseAnalyticsDimension.Coid.name to playlistItem.id.toString(),
                FirebaseAnalyticsDimension.PublishDate.name to playlistItem.date.toString(),
                FirebaseAnalyticsDimension.VideoUUID.name to (playlistItem.videoUUID ?: ""),
                FirebaseAnalyticsDimension.VideoType.name to if (playlistItem.sourceContent is FullVideoRecommendationData) "cream_video" else videoType
            )
        } else {
            Timber.tag(LOG_TAG)
            Timber.w("GetVideoBundle - Could not send Firebase event for recommendation: currenPlaylistItem is null.")
            return null
        }
    }
}
