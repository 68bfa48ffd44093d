/*
 * Holds the commerce block's heading and its products, each with a title, a target link and an
 * image URL.
 */
package com.torneren.android.feature_article_details.domain.model

/** The shopping block under an article: a title and its products. */
data class ArticleCommerce(
    val title: String,
    val items: List<Item>
) : ArticleContent {
    data class Item(
        val title: String,
        val linkUrl: String,
        val imageUrl: String
    )
}
