/*
 * Fetches a video's detail content by id, maps it to a playlist for the base player, and builds
 * preroll ad tags for the items it plays. loadContent(coid) fetches on a coroutine, then switches
 * to the UI dispatcher: success goes to the DetailContent overload, and failure shows the error
 * container. For a recommended next item, details are fetched early and stored on its
 * FullVideoRecommendationData, which the preroll lookup later reads. processAdTag adds an artid
 * parameter, then Amazon and then OpenWrap custom parameters, keeping the previous tag whenever a
 * step fails.
 */
package com.torneren.android.app.videoplayer.fragment

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.error
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.android.hub.value
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.ads_analytics.addQueryParameters
import com.torneren.android.app.ads_analytics.formatAdTagCustParams
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.feature_cream.FullVideoRecommendationData
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.AmazonPrerollParamsFetcher
import com.torneren.android.app.videoplayer.DetailContentMapper
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.Playlist
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.app.videoplayer.openwrap.OpenWrapPrerollParamsFetcher
import com.torneren.android.feature_nowcast.domain.getProperPrerollTag
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class HTVContentVideoPlayerFragment : HTVBaseVideoPlayerFragment() {

    private val ccpaRepository by inject<CCPARepository>()
    private val contentRepository by inject<ContentRepository>()
    private val amazonBiddingParamsFetcher by inject<AmazonPrerollParamsFetcher>()
    private val openWrapBiddingParamsFetcher by inject<OpenWrapPrerollParamsFetcher>()

    /**
     * Built lazily on first mapping, and shares the injected CCPA repository.
     */
    private val playlistExtractor by lazy { DetailContentMapper(ccpaRepository) }

    fun loadContent(coid: Int) {
        // The spinner shown here is hidden in loadContentOnUi whether the fetch succeeds or fails.
        playerUI.toggleLoadingSpinner(true)
        launch {
            val detailContentEither = contentRepository.getContentDetails(coid)
            // yield throws if the coroutine was cancelled during the fetch, so the UI code below
            // does not run for a cancelled load.
            yield()
            withContext(dispatchers.ui) { detailContentEither.loadContentOnUi(this@HTVContentVideoPlayerFragment) }
        }
    }

    private fun Either<Throwable, DetailContent>.loadContentOnUi(playerAdapter: PlayerAdapter) {
        playerUI.toggleLoadingSpinner(false)
        onSuccess { playerAdapter.loadContent(it) }
            .onFailure {
                Timber.tag(LOG_TAG).w(it, "could not get the video's content")
                playerUI.toggleErrorContainer(true)
            }
    }

    override fun loadContent(data: DetailContent) {
        // view?.width is null when the fragment has no view. An empty resulting playlist is
        // treated like a failed fetch.
        val playlist = playlistExtractor.map(data, view?.width)
        if (playlist.items.isEmpty()) {
            playerUI.toggleErrorContainer(true)
            return
        }

        playerUI.toggleErrorContainer(false)
        // The hook runs before loadMedia, so subclasses see the content before playback starts.
        onDetailContentFetchedAndAboutToPlay(data)
        loadMedia(playlist)
    }

    override fun onAboutToShowNextVideoOverlay(nextItem: PlaylistItem) {
        launch { fetchDetailsForRecommendedVideo(nextItem) }
    }

    private suspend fun fetchDetailsForRecommendedVideo(nextItem: PlaylistItem) {
        // Only items with FullVideoRecommendationData and a non-null id are fetched; others return
        // silently. A success mutates the item's sourceContent by setting magnumData, and a
        // failure leaves any earlier value in place.
        val data = nextItem.sourceContent as? FullVideoRecommendationData ?: return
        val coid = nextItem.id ?: return

        contentRepository.getContentDetails(coid)
            .onSuccess { recommendedContentDetails ->
                Timber.tag(LOG_TAG).d("got magnum content for recommendation $coid")
                data.magnumData = recommendedContentDetails
            }
            .onFailure { Timber.tag(LOG_TAG).w(it, "could not get data for recommendation") }
    }

    /**
     * Recommendation items get a tag from their own fetched metadata; all other items use the
     * playlist-wide tag.
     */
    override suspend fun getUnprocessedPrerollTag(
        currentPlaylist: Playlist,
        itemToPlay: PlaylistItem
    ): String? =
        if (itemToPlay.isRecommendation) getPrerollTagForRecommendation(itemToPlay)
        else currentPlaylist.prerollTag

    private suspend fun getPrerollTagForRecommendation(item: PlaylistItem): String? {
        // Fetches again so that magnumData is filled even if the overlay-time fetch has not run or
        // has failed. If both fail, the result below is null.
        fetchDetailsForRecommendedVideo(item)

        val data = item.sourceContent as? FullVideoRecommendationData
        // The CCPA sale opt-out chooses which tag variant getProperPrerollTag returns.
        val shouldCensoredAds = ccpaRepository.hasUserOptedOutOfSale()

        return data?.magnumData?.meta?.let {
            it.getProperPrerollTag(shouldCensoredAds)
        }
    }

    protected open fun onDetailContentFetchedAndAboutToPlay(content: DetailContent) {
        // to be overridden
    }

    override suspend fun processAdTag(originalAdTag: String?): String? {
        // When no item is playing, the original tag passes through. Each later step returns its
        // input unchanged on failure, so a null tag stays null throughout.
        var currentAdTag = currentPlayingItem?.addOrReplaceCustomParams(originalAdTag) ?: originalAdTag
        currentAdTag = addAmazonCustomParams(currentAdTag)
        Timber.tag(LOG_TAG).d("prerollWithAmazonParams:\t$currentAdTag")
        currentAdTag = addOpenWrapCustomParams(currentAdTag)
        Timber.tag(LOG_TAG).d("prerollWithOpenWrapAndAmazonParams:\t$currentAdTag")

        return currentAdTag
    }

    private fun PlaylistItem.addOrReplaceCustomParams(sourceAdTag: String?): String? {
        // No artid is added to a missing tag.
        sourceAdTag ?: return null
        val coid: String = when (val content = sourceContent) {
            is Content -> content.coid.toString()
            is FullVideoRecommendationData -> content.creamSourceData.coid.toString()
            else -> ""
        }

        // Content and recommendation sources supply their coid as artid.
        return addQueryParameters(
            sourceAdTag,
            mapOf(
                "artid" to coid
            )
        )
    }

    private suspend fun addAmazonCustomParams(sourceAdTag: String?): String? =
        when (val result = amazonBiddingParamsFetcher.fetch()) {
            is Either.Right -> {
                val custParams = result.value
                Timber.tag(LOG_TAG).d("Got Amazon bidding cust params: $custParams")
                formatAdTagCustParams(sourceAdTag, custParams)
            }
            is Either.Left -> {
                // On failure the input tag is returned, so a bidding error never drops the tag
                // itself.
                Timber.tag(LOG_TAG).w(result.error, "Failed to get Amazon bidding cust params")
                sourceAdTag
            }
        }

    private suspend fun addOpenWrapCustomParams(sourceAdTag: String?): String? =
        when (val result = openWrapBiddingParamsFetcher.execute()) {
            is Either.Right -> {
                val custParams = result.value
                // An empty OpenWrap map leaves the tag untouched, whereas the Amazon result is
                // formatted in regardless.
                if (custParams.isEmpty()) {
                    Timber.tag(LOG_TAG).d("got empty OpenWrap bidding params"); sourceAdTag
                } else {
                    Timber.tag(LOG_TAG).d("got OpenWrap bidding params:\t$custParams")
                    formatAdTagCustParams(sourceAdTag, custParams)
                }
            }
            is Either.Left -> {
                // As with Amazon, a failure keeps the tag built so far.
                Timber.tag(LOG_TAG).w(result.error, "Failed to get OpenWrap bidding cust params")
                sourceAdTag
            }
        }
}
