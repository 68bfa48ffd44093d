/*
 * Stores and reads article view records through a Room DAO, converting between domain and entity
 * models with ArticleHistoryMapper. After each save the table is trimmed, which keeps its size
 * bounded. Reads return rows in whatever order the DAO queries produce.
 */
package com.torneren.android.feature_article_details.data.history

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.domain.ArticleHistoryDataSource
import com.torneren.android.feature_article_details.domain.ArticleViewedInfo
import timber.log.Timber

internal class ArticleHistoryDBDataSource(
    private val dao: ArticleHistoryDAO,
    private val mapper: ArticleHistoryMapper
) : ArticleHistoryDataSource {
    override suspend fun save(viewedInfo: ArticleViewedInfo) {
        val viewedEntity = mapper.toDataModel(viewedInfo)
        Timber.tag(LOG_TAG).d("save: $viewedInfo")
        dao.save(viewedEntity)
        // Trimming runs only after a save, so the limit is enforced at write time.
        limitDbItemCount()
    }

    /**
     * If the item count exceeds 140, delete older items until you get back to 100.
     */
    private suspend fun limitDbItemCount() {
        val rowCount = dao.getRowCount()
        // This is computed before the check but used only when the limit is exceeded. For example,
        // 141 rows deletes 41, leaving 100, while 140 rows deletes nothing.
        val rowsToDelete = rowCount - MAX_ROWS_IN_TABLE_AFTER_DELETION
        if (rowCount > MAX_ROWS_IN_TABLE) {
            Timber.tag(LOG_TAG).d("Too many items saved in database ($rowCount). Deleting $rowsToDelete older ones.")
            val itemsToDelete = dao.getOldestItems(limit = rowsToDelete)
            dao.delete(itemsToDelete)
        }
    }

    override suspend fun getViewHistory(): List<ArticleViewedInfo> {
        val allArticles = dao.getAll()
        Timber.tag(LOG_TAG).d("getViewHistory: $allArticles")
        return allArticles.map { mapper.toDomain(it) }
    }

    override suspend fun getViewHistoryForArticle(coid: Int): List<ArticleViewedInfo> {
        // An unknown coid produces an empty list.
        val results = dao.getAllForCoid(coid)
        Timber.tag(LOG_TAG).d("getViewHistoryForArticle $coid: $results")
        return results.map {
            mapper.toDomain(it)
        }
    }

    private companion object {
        const val MAX_ROWS_IN_TABLE = 140
        const val MAX_ROWS_IN_TABLE_AFTER_DELETION = 100
    }
}
