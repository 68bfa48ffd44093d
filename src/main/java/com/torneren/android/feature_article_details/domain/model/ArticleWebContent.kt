/*
 * Immutable ArticleContent value carrying HTML, a top-margin flag and an optional height.
 */
package com.torneren.android.feature_article_details.domain.model

data class ArticleWebContent(
    val html: String,
    val showTopMargin: Boolean,
    val height: Int?
) : ArticleContent
