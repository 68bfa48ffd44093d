/*
 * Unwraps content to its inner item: a Video or DetailContent is returned as is, an Article yields
 * its top media if it has the needed type, else null.
 */
package com.torneren.android.app.utils.content

import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.Video

fun findVideoInDetailContent(detailContent: DetailContent): Video? = when (detailContent) {
    is Video -> detailContent
    is Article -> detailContent.top_media as? Video
    else -> null
}

fun extractDetailContent(content: Content): DetailContent? {
    // For an Article, the top media's meta is overwritten in place with top_media_metadata.
    return when (content) {
        is DetailContent -> content
        is Article -> {
            (content.top_media as? DetailContent)?.also { dc ->
                dc.meta = content.top_media_metadata
            }
        }
        else -> null
    }
}
