package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.support.ImageStub

/**
 * One numbered item of a listicle. [itemNumber] is null when the numbers are hidden; [articleInfo]
 * is the item's own content when it is a video, [link] the page its tap-to-view text opens.
 */
data class ArticleListicleItem(
    val itemNumber: String?,
    val headline: String,
    val dek: String,
    val crops: List<ImageStub>,
    val copyRight: String,
    val articleInfo: DetailContent?,
    val tapToViewText: String,
    val link: String
) : ArticleContent
