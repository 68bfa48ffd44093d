/*
 * Implements the history DAO on Room's connection API. Writes run through performSuspending as
 * writable transactions, and reads run read-only without one. Insert and delete use entity
 * adapters that bind fields to fixed SQL. The three list reads share one helper that binds
 * arguments, maps rows by column name and always closes the statement.
 */
package com.torneren.android.feature_article_details.data.history

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/** [ArticleHistoryDAO] on [RoomDatabase], written in the form Room generates for it. */
internal class ArticleHistoryDAO_Impl(
    private val __db: RoomDatabase
) : ArticleHistoryDAO {

    private val __insertAdapterOfArticleViewedEntity = object : EntityInsertAdapter<ArticleViewedEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. A new entity
        // with the default id 0 gets a fresh key, while id 7 is inserted as 7 and aborts if 7
        // already exists.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `article_history_table` (`id`,`coid`,`start_ts`,`end_ts`) VALUES (nullif(?, 0),?,?,?)"

        // Bind indexes are 1-based and follow the column list: id, coid, start_ts, end_ts.
        override fun bind(statement: SQLiteStatement, entity: ArticleViewedEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.coid.toLong())
            statement.bindLong(3, entity.startTs)
            statement.bindLong(4, entity.endTs)
        }
    }

    /**
     * Deletes match on id alone, so differing other fields still delete the row and an unknown id
     * deletes nothing.
     */
    private val __deleteAdapterOfArticleViewedEntity = object : EntityDeleteOrUpdateAdapter<ArticleViewedEntity>() {
        override fun createQuery(): String = "DELETE FROM `article_history_table` WHERE `id` = ?"

        override fun bind(statement: SQLiteStatement, entity: ArticleViewedEntity) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    override suspend fun save(entity: ArticleViewedEntity) = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfArticleViewedEntity.insert(_connection, entity)
    }

    /**
     * handleMultiple runs one delete per item within the single transaction; an empty list changes
     * nothing.
     */
    override suspend fun delete(items: List<ArticleViewedEntity>) = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfArticleViewedEntity.handleMultiple(_connection, items)
        // handleMultiple returns a count, and the explicit Unit gives delete its declared result.
        Unit
    }

    /**
     * COUNT(*) always yields one row; the else 0 only covers a step that returns false.
     */
    override suspend fun getRowCount(): Int = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare("SELECT COUNT(*) FROM article_history_table")
        try {
            if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }

    /**
     * limit 3 on 10 rows returns the 3 rows with the smallest start_ts, oldest first.
     */
    override suspend fun getOldestItems(limit: Int): List<ArticleViewedEntity> =
        query("SELECT * FROM article_history_table ORDER BY start_ts ASC LIMIT ?") { it.bindLong(1, limit.toLong()) }

    override suspend fun getAll(): List<ArticleViewedEntity> =
        query("SELECT * FROM article_history_table ORDER BY start_ts DESC") {}

    override suspend fun getAllForCoid(coid: Int): List<ArticleViewedEntity> =
        query("SELECT * FROM article_history_table WHERE coid = ? ORDER BY start_ts DESC") { it.bindLong(1, coid.toLong()) }

    private suspend fun query(sql: String, bindArgs: (SQLiteStatement) -> Unit): List<ArticleViewedEntity> =
        performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(sql)
            try {
                bindArgs(_stmt)
                // Indexes are found by name once, before stepping, and a missing column throws
                // rather than reading the wrong field.
                val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _cursorIndexOfCoid = getColumnIndexOrThrow(_stmt, "coid")
                val _cursorIndexOfStartTs = getColumnIndexOrThrow(_stmt, "start_ts")
                val _cursorIndexOfEndTs = getColumnIndexOrThrow(_stmt, "end_ts")
                val _result = mutableListOf<ArticleViewedEntity>()
                while (_stmt.step()) {
                    _result.add(
                        ArticleViewedEntity(
                            id = _stmt.getLong(_cursorIndexOfId).toInt(),
                            coid = _stmt.getLong(_cursorIndexOfCoid).toInt(),
                            startTs = _stmt.getLong(_cursorIndexOfStartTs),
                            endTs = _stmt.getLong(_cursorIndexOfEndTs)
                        )
                    )
                }
                _result
            } finally {
                // finally closes the statement whether mapping succeeds or throws.
                _stmt.close()
            }
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
