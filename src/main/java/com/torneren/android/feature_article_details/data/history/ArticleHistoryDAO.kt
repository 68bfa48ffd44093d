/*
 * Declares the article history queries: insert, count, reads oldest-first and newest-first, and
 * delete. Together they are enough to trim the table to a given size.
 */
package com.torneren.android.feature_article_details.data.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ArticleHistoryDAO {
    @Insert
    suspend fun save(entity: ArticleViewedEntity)

    @Query("SELECT COUNT(*) FROM article_history_table")
    suspend fun getRowCount(): Int

    @Query("SELECT * FROM article_history_table ORDER BY start_ts ASC LIMIT :limit")
    suspend fun getOldestItems(limit: Int): List<ArticleViewedEntity>

    @Delete
    suspend fun delete(items: List<ArticleViewedEntity>)

    @Query("SELECT * FROM article_history_table ORDER BY start_ts DESC")
    suspend fun getAll(): List<ArticleViewedEntity>

    @Query("SELECT * FROM article_history_table WHERE coid = :coid ORDER BY start_ts DESC")
    suspend fun getAllForCoid(coid: Int): List<ArticleViewedEntity>
}
