/*
 * Turns raw video recommendations into playlist items by loading a custom feed for their coids.
 * Each recommendation is merged with the share URL and image of the feed unit that has the same
 * coid. execute requests the feed, keeps only the units whose coid it can read, then maps every
 * recommendation through populateWithFeedUnitInformation and the mapper. The private FeedUnit
 * extensions read these fields from a StoryUnit's media or a TopStoryUnit's story, and any other
 * unit type yields null.
 */
package com.torneren.android.app.feature_cream

import com.elnefen.android.hub.map
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.torneren.android.app.domain.ContentRepository
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.videoplayer.PlaylistItem
import com.torneren.android.cream_api.model.VideoRecommendation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ProcessVideoRecommendations(
    private val dispatchers: CoroutineDispatcherProvider,
    private val contentRepository: ContentRepository,
    val mapper: VideoRecommendationMapper
) : CoroutineScope {

    /**
     * Built lazily on first access. The SupervisorJob keeps a failing child coroutine from
     * cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext by lazy {
        dispatchers.bg +
                SupervisorJob() +
                CoroutineName(LOG_TAG)
    }

    suspend fun execute(creamRecommendationData: List<VideoRecommendation>) =
        contentRepository.getCustomFeed(
            creamRecommendationData.mapNotNull { recommendation ->
                recommendation.coid
            }
        ).map { feedData ->
            feedData.units.mapNotNull {
                // Units with a null coid are dropped, so the lookup below only sees units that can
                // match.
                it.getCoid()?.let { _coid ->
                    return@mapNotNull it
                }
            }.let { apiFeedUnits ->
                creamRecommendationData.mapNotNull { recommendation ->
                    populateWithFeedUnitInformation(
                        recommendation,
                        apiFeedUnits.find { feedUnit ->
                            recommendation.coid == feedUnit.getCoid()
                        }
                    )
                }
            }
        }

    private fun populateWithFeedUnitInformation(
        rawRecommendation: VideoRecommendation,
        feedUnitMatch: FeedUnit?
    ): PlaylistItem? =
        mapper.map(
            FullVideoRecommendationData(
                rawRecommendation,
                feedUnitMatch?.getShareUrl(),
                feedUnitMatch?.getImage()
            )
        )

    private fun FeedUnit.getCoid(): Int? {
        return when (this) {
            is StoryUnit -> this.media?.coid
            is TopStoryUnit -> this.story?.coid
            else -> null
        }
    }

    private fun FeedUnit.getImage(): ImageStub? =
        when (this) {
            is StoryUnit -> this.media?.img
            is TopStoryUnit -> this.story?.img
            else -> null
        }

    private fun FeedUnit.getShareUrl(): String? =
        when (this) {
            is StoryUnit -> this.media?.share_url
            is TopStoryUnit -> this.story?.share_url
            else -> null
        }
}
