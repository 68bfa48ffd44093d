package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.content.support.ImageStub

/** An image of a gallery shown as a list inside the article. */
data class ArticleGalleryItem(
    val crops: List<ImageStub>,
    val title: String,
    val caption: String,
    val shopNowTitle: String,
    val shopNowLink: String
) : ArticleContent
