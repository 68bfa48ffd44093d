/*
 * Declares the Room database, which holds only the article history table at schema version 1, and
 * hands out its DAO.
 */
package com.torneren.android.feature_article_details.data.history

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's article history; its implementation is [ArticleDatabase_Impl]. */
@Database(entities = [ArticleViewedEntity::class], version = 1)
abstract class ArticleDatabase : RoomDatabase() {
    abstract fun articleHistoryDAO(): ArticleHistoryDAO
}
