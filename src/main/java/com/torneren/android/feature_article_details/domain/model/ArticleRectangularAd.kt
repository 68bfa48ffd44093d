package com.torneren.android.feature_article_details.domain.model

/** The place of a medium-rectangle ad, targeted with the meta of the story it sits in. */
data class ArticleRectangularAd(val parentContent: ArticleHeader) : ArticleContent
