/*
 * Carries the Magnum content the preview opens, plus a title, an optional image and a type telling
 * a video from a gallery.
 */
package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.Image

/** A video or gallery embedded in the body: a preview that opens it. */
data class ArticleEmbeddedMedia(
    val magnumContent: DetailContent,
    val title: String,
    val image: Image?,
    val type: EmbeddedMediaType
) : ArticleContent {
    enum class EmbeddedMediaType { VIDEO, GALLERY }
}
