/*
 * Bundles a recommendation with an optional share URL and image.
 */
package com.torneren.android.app.feature_cream

import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.torneren.android.cream_api.model.VideoRecommendation

/**
 * A CREAM recommendation with what the feed knows of the same coid; [magnumData] is filled in with
 * the content details before the video plays.
 */
data class FullVideoRecommendationData(
    val creamSourceData: VideoRecommendation,
    val shareUrl: String?,
    val image: ImageStub?,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; copy starts it at null again.
     */
    var magnumData: DetailContent? = null
}
