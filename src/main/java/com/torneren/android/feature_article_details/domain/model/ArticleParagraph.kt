package com.torneren.android.feature_article_details.domain.model

/** A paragraph of the body; [text] is HTML. [link] is set for HTML content shown as a paragraph. */
data class ArticleParagraph(
    val text: String,
    val link: String? = null
) : ArticleContent
