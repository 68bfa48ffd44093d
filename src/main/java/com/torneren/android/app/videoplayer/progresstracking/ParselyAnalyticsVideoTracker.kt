/*
 * Keeps Parse.ly's video tracking in step with the player through ParselyWrapper, driven by the
 * lifecycle callbacks of the progress-tracking base class. start and resume both call
 * trackVideoPlay, which reads the adapter's current playlist item and builds ParselyVideoMetadata
 * according to the type of its source. Pauses are forwarded as they happen, while stop and the end
 * of a non-ad video reset the tracked video. The base class is built with the player alone, so its
 * default interval applies.
 */
package com.torneren.android.app.videoplayer.progresstracking

import androidx.media3.exoplayer.ExoPlayer
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.Video
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.ads_analytics.ParselyWrapper
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.parsely.parselyandroid.ParselyVideoMetadata
import timber.log.Timber
import java.util.Calendar

class ParselyAnalyticsVideoTracker(player: ExoPlayer,
                                   adapter: PlayerAdapter,
                                   private val appConfigManager: AppConfigManager
) :
    ExoVideoProgressTracker(player) {

    val adapter = adapter

    override fun start() {
        super.start()

        trackVideoPlay()
    }

    override fun stop() {
        // The reset is done before super.stop, unlike the other overrides, which call super first.
        ParselyWrapper.resetVideo()

        super.stop()
    }

    override fun onPlayerReadyAndResumed() {
        super.onPlayerReadyAndResumed()

        trackVideoPlay()
    }

    override fun onPlayerReadyAndPaused() {
        super.onPlayerReadyAndPaused()

        ParselyWrapper.trackVideoPause()
    }

    override fun onVideoEnded(isAd: Boolean) {
        super.onVideoEnded(isAd)

        // When an ad ends, the tracked video is left as it was.
        if (!isAd) {
            ParselyWrapper.resetVideo()
        }
    }

    /**
     * A null item, or a source that is neither DetailContent nor NowcastData, sends nothing.
     */
    private fun trackVideoPlay() {
        when (val currentSource = adapter.currentPlaylistItem?.sourceContent) {
            is DetailContent -> trackVideoPlay(currentSource)
            is NowcastData -> trackNowcastPlay(currentSource)
        }
    }

    fun trackVideoPlay(content: DetailContent) {
        val url = content.url
        // Only Video content supplies a duration; every other DetailContent, and a null duration,
        // ends up as 0 in the metadata.
        var duration: Int? = 0
        if (content is Video) {
            duration = content.duration
        }
        // The url is the key passed to ParselyWrapper.trackVideoPlay, so a blank one aborts before
        // any metadata is built.
        if (url.isNullOrBlank()) {
            Timber.tag(LOG_TAG)
            Timber.e("Tried to track play, but content's url is blank or null. coid: ${content.coid}")
            return
        }

        val pubDate = content.pub_date
        var calendar: Calendar? = null
        if (pubDate != null) {
            calendar = HtvDateUtils.getCalendarFromDate(pubDate)
        }

        val urlCrops = content.image?.crops
        var imageUrl: String? = null
        if (urlCrops != null) {
            // Only the "thumb" crop is used; if it is missing, imageUrl stays null.
            imageUrl = urlCrops["thumb"]?.url
        }

        /**
         * Splits all collections on "%2C" and "," into an arraylist of all these items
         */
        var allCollectionsList : ArrayList<String>? = null
        // For example, "news%2Csport,local" becomes [news, sport, local]; if meta or
        // all_collections is null, the list stays null.
        content.meta?.all_collections?.split("%2C", ",")?.let {
            allCollectionsList = arrayListOf<String>()
            allCollectionsList?.addAll(it)
        }

        /**
         * Sets author as single item arraylist of author item
         */
        var authorList : ArrayList<String>? = null
        content.author?.name?.let {
            authorList = arrayListOf()
            authorList?.add(it)
        }

        val metadata = ParselyVideoMetadata(
            authorList,
            content.coid.toString(),
            content.meta?.section,
            allCollectionsList,
            imageUrl,
            content.title,
            calendar,
            duration ?: 0
        )

        ParselyWrapper.trackVideoPlay(url, metadata)
    }

    fun trackNowcastPlay(nowcast: NowcastData) {
        // A configured domain d becomes "d/nowcast", and that is tracked as the url; a null
        // appConfig or domain leaves it null and the play is skipped.
        val domain = appConfigManager.appConfig?.domain?.let { "$it/nowcast" }
        // For a stream "a/b/c" this gives "a/b"; a stream with no slash is returned whole.
        val videoId = nowcast.stream?.substringBeforeLast("/")
        if (domain.isNullOrBlank() || videoId.isNullOrBlank()) {
            Timber.tag(LOG_TAG)
            Timber.e("Tried to track nowcast play but could not get a valid url or video id.")
            return
        }

        /**
         * Duration is fixed at 30 minutes.
         */
        val metadata = ParselyVideoMetadata(null, videoId, null, null, null, nowcast.programTitle, null, 1800)

        ParselyWrapper.trackVideoPlay(domain, metadata)
    }
}
