package com.torneren.android.feature_article_details.domain.model

/** A story mapped for the article list: its header and the items under it. */
data class ContentDetails(
    val header: ArticleHeader,
    val items: List<ArticleContent>
)
