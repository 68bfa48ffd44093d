/*
 * Adds a per-article lookup, by coid, to the viewed-articles history.
 */
package com.torneren.android.feature_article_details.domain

/** Where the history of viewed articles is kept. */
interface ArticleHistoryDataSource : ArticlesViewedRepository {
    suspend fun getViewHistoryForArticle(coid: Int): List<ArticleViewedInfo>
}
