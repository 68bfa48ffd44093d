package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.content.support.ImageStub

/** An image embedded in the body, with an optional shop button. */
data class ArticleImage(
    val crops: List<ImageStub>,
    val altText: String,
    val caption: String,
    val copyright: String,
    val shopNowTitle: String,
    val shopNowLink: String
) : ArticleContent
