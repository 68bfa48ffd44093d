/*
 * Suspending calls to store one viewing and to read back all viewings.
 */
package com.torneren.android.feature_article_details.domain

/** The history of viewed articles. */
interface ArticlesViewedRepository {
    suspend fun save(viewedInfo: ArticleViewedInfo)
    suspend fun getViewHistory(): List<ArticleViewedInfo>
}
