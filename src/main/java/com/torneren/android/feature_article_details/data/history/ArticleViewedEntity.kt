package com.torneren.android.feature_article_details.data.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of the article history table. */
@Entity(tableName = "article_history_table")
data class ArticleViewedEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val coid: Int,
    @ColumnInfo(name = "start_ts") val startTs: Long,
    @ColumnInfo(name = "end_ts") val endTs: Long
)
