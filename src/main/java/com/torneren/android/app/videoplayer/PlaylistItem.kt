/*
 * Holds one playable video of a playlist: its stream URL, display texts, live and DRM flags, and
 * the object it was built from. startAtTimeMs is its only mutable state.
 */
package com.torneren.android.app.videoplayer

import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.data.NowcastData
import com.torneren.android.app.feature_cream.FullVideoRecommendationData
import java.util.Date

/**
 * One video of a [Playlist]: its stream [url] and what it came from (a content item, the nowcast
 * or a CREAM recommendation).
 */
data class PlaylistItem(
    val title: String?,
    val dek: String? = null,
    val url: String?,
    val isLive: Boolean = false,
    val isDRMProtected: Boolean = false,
    val date: Date? = null,
    val id: Int? = null,
    val detailContent: DetailContent? = null,
    val videoUUID: String? = null,
    val isNowcast: Boolean = false,
    val nowCastData: NowcastData? = null,
    val recommendation: FullVideoRecommendationData? = null,
) {
    /** Where playback of this item starts; cleared once used. */
    var startAtTimeMs: Long? = null

    /**
     * Returns the first non-null of detailContent, nowCastData and recommendation. With both
     * detailContent and recommendation set, it returns detailContent while isRecommendation is
     * still true.
     */
    val sourceContent: Any?
        get() = detailContent ?: nowCastData ?: recommendation

    val isRecommendation: Boolean
        get() = recommendation != null
}
