/*
 * Turns detail content into a Playlist of playable items plus an optional preroll ad tag. An
 * article is first unwrapped to its top media. A video uses its playlist entries if it has them,
 * and otherwise the flavor that best fits the view width. A live video uses its stream URL and is
 * marked DRM-protected. The ad tag comes from the content's meta, using the user's CCPA opt-out,
 * and is kept only when show_ads is set. Unsupported content or a missing URL yields an empty
 * playlist with a null tag rather than null.
 */
package com.torneren.android.app.videoplayer

import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.LiveVideo
import com.elnefen.magnumapi.network.model.content.Video
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.utils.content.getBestVideoCropForWidth
import com.torneren.android.feature_nowcast.domain.getProperPrerollTag

class DetailContentMapper(private val ccpaRepository: CCPARepository) {

    fun map(data: DetailContent, viewWidth: Int? = null): Playlist {
        val extracted = extractDetailContent(data)

        val playlist = when (extracted) {
            is Video -> {
                makeFromVideo(extracted, viewWidth)
            }

            is LiveVideo -> {
                makeFromLiveVideo(extracted)
            }

            else -> null
        }

        // Covers content types other than Video and LiveVideo, and builders that returned null.
        return playlist ?: Playlist(emptyList(), null)
    }

    private fun extractDetailContent(source: DetailContent): DetailContent {
        return if (source is Article && source.top_media is DetailContent) {
            (source.top_media as DetailContent).apply {
                meta = source.top_media_metadata
            }
        } else {
            source
        }
    }

    private fun makeFromVideo(videoContent: Video, viewWidth: Int?): Playlist? {
        // A non-null but empty playlist still takes the playlist path and yields an empty item
        // list, not the flavor fallback.
        return if (videoContent.playlist == null) {
            makeFromVideoFlavors(videoContent, viewWidth)
        } else {
            makeFromVideoPlaylist(videoContent)
        }
    }

    private fun makeFromVideoPlaylist(videoContent: Video): Playlist? {
        var to_show_ads: String? = null

        // Entries without a url are dropped. The elvis return triggers only when playlist is null,
        // because toList never returns null. Items built here carry no dek, date or id.
        val videoItems = videoContent.playlist?.asSequence()?.filter {
            it.url != null
        }?.map {
            PlaylistItem(
                title = it.title ?: "",
                url = it.url!!,
                isDRMProtected = false,
                detailContent = videoContent,
                videoUUID = videoContent.uuid
            )
        }?.toList() ?: return null

        // The tag is computed whenever meta exists, but it is stored only if show_ads is true.
        videoContent.meta?.let { meta ->
            meta.getProperPrerollTag(
                ccpaRepository.hasUserOptedOutOfSale()
            )?.also { tag ->
                if (videoContent.show_ads) {
                    to_show_ads = tag
                }
            }
        }

        return Playlist(videoItems, to_show_ads)
    }

    private fun makeFromVideoFlavors(videoContent: Video, viewWidth: Int?): Playlist? {
        val url = videoContent.flavors?.let {
            // A null view width is passed as 0 to the crop selection.
            it.getBestVideoCropForWidth(viewWidth ?: 0)
        }?.url

        if (url == null) {
            return null
        }

        val videoItem = PlaylistItem(
            title = videoContent.title
                ?: videoContent.parent?.title
                ?: "",
            dek = videoContent.dek,
            url = url,
            isDRMProtected = false,
            date = videoContent.pub_date,
            id = videoContent.coid,
            detailContent = videoContent,
            videoUUID = videoContent.uuid
        )

        // The opt-out lookup and tag computation run even when show_ads is false; takeIf then
        // discards the result.
        val playlistToShowAds = videoContent.meta?.let { meta ->
            meta.getProperPrerollTag(
                ccpaRepository.hasUserOptedOutOfSale()
            )
        }.takeIf { videoContent.show_ads }

        return Playlist(listOf(videoItem), playlistToShowAds)
    }

    private fun makeFromLiveVideo(liveVideoContent: LiveVideo): Playlist? {
        val playbackUrl = liveVideoContent.stream
            ?: return null

        // Live items are always flagged DRM-protected and carry no publication date.
        val videoItem = PlaylistItem(
            title = liveVideoContent.title ?: "",
            dek = liveVideoContent.dek,
            url = playbackUrl,
            isDRMProtected = true,
            id = liveVideoContent.coid,
            detailContent = liveVideoContent,
            videoUUID = liveVideoContent.uuid
        )

        val playlistToShowAds = liveVideoContent.meta?.let { meta ->
            meta.getProperPrerollTag(
                ccpaRepository.hasUserOptedOutOfSale()
            )
        }.takeIf { liveVideoContent.show_ads }

        return Playlist(listOf(videoItem), playlistToShowAds)
    }
}
