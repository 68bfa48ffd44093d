/*
 * Converts the wrapped recommendation into a playlist item, passing the whole wrapper along as the
 * item's recommendation.
 */
package com.torneren.android.app.feature_cream

import com.torneren.android.app.videoplayer.PlaylistItem

class VideoRecommendationMapper {
    /** A recommendation without a stream gives no playlist item. */
    fun map(data: FullVideoRecommendationData): PlaylistItem? {
        val recommendation = data.creamSourceData
        // A null video_url is the only case that returns null; other fields pass through
        // unchanged.
        val url = recommendation.video_url ?: return null
        return PlaylistItem(
            title = recommendation.title,
            url = url,
            date = recommendation.pub_date,
            id = recommendation.coid,
            videoUUID = recommendation.uuid,
            recommendation = data,
        )
    }
}
