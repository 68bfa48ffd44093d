/*
 * Fetches video recommendations once playback of a video's content reaches 5% of its duration,
 * with the base tracker checking progress every 2000 ms. The fetch runs only for the first
 * playlist item and only when that item is not a nowcast. It runs in a coroutine; on success the
 * results are appended to the adapter's playlist, and on failure a warning is logged.
 */
package com.torneren.android.app.videoplayer.progresstracking

import androidx.media3.exoplayer.ExoPlayer
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.android.hub.error
import com.elnefen.android.hub.value
import com.torneren.android.app.feature_cream.CreamRecommendationsRepository
import com.torneren.android.app.videoplayer.PlayerAdapter
import kotlinx.coroutines.launch
import timber.log.Timber

class CreamRecommendationsVideoTracker(
    player: ExoPlayer,
    val adapter: PlayerAdapter,
    private val creamRecommendationsRepository: CreamRecommendationsRepository,
) : ExoVideoProgressTracker(player, 2000) {

    /**
     * Triggers are reset on every video start, so this fires at most once per video. For a 600 000
     * ms video it fires on the first tick at or after 30 000 ms.
     */
    override val triggers: List<VideoProgressTrigger> = listOf(
        PercentageTrigger(0.05f, ::fetchCreamRecommendations),
    )

    private fun fetchCreamRecommendations() {
        val currentPlaylistItem = adapter.currentPlaylistItem
        // A null current item fails the == false check, so nothing is fetched.
        if (currentPlaylistItem?.isNowcast == false && isPlayingFirstPlaylistItem()) {
            launch {
                when (val result = creamRecommendationsRepository.getVideoRecommendations()) {
                    is Either.Right -> {
                        val recommendations = result.value
                        Timber.tag(LOG_TAG).d("Got ${recommendations.size} recommendations")
                        adapter.appendItemsToPlaylist(recommendations)
                    }
                    is Either.Left -> {
                        Timber.tag(LOG_TAG).w(result.error, "Failed to get recommendations")
                    }
                }
            }
        }
    }

    private fun isPlayingFirstPlaylistItem(): Boolean = adapter.currentPlaylistIndex == 0
}
