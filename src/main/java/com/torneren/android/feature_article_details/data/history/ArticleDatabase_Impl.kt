/*
 * Sets up Room's database for a single table, article_history_table, at schema version 1.
 * createOpenDelegate supplies the callbacks Room runs when the database file is opened: creating
 * tables on first use, dropping them, preparing for migration and checking that the existing table
 * matches the expected columns. createInvalidationTracker and clearAllTables both name this one
 * table. articleHistoryDAO hands out one DAO instance per database, which is built lazily.
 */
package com.torneren.android.feature_article_details.data.history

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
internal class ArticleDatabase_Impl : ArticleDatabase() {
    /**
     * lazy makes sure the DAO is built on first access and reused afterwards.
     */
    private val _articleHistoryDAO = lazy { ArticleHistoryDAO_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate = object : RoomOpenDelegate(1, "07cf75c6713cda099d30cf29006d52b3", "879caa68044ae8264550702560c15863") {
            override fun createAllTables(connection: SQLiteConnection) {
                // Each column is NOT NULL, and id is assigned automatically, so inserts may leave
                // it unset.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `article_history_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coid` INTEGER NOT NULL, `start_ts` INTEGER NOT NULL, `end_ts` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The identity hash is stored here so that later opens can detect whether the
                // on-disk schema still matches this code.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '07cf75c6713cda099d30cf29006d52b3')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only the article table is dropped. The master table is handled separately by
                // Room.
                connection.execSQL("DROP TABLE IF EXISTS `article_history_table`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // The invalidation tracker must be initialized on every open so that queries
                // observing article_history_table are notified of writes.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsArticleHistoryTable = mutableMapOf<String, TableInfo.Column>()
                // In these column definitions, the fourth argument is the primary key position: 1
                // for id and 0 for the others. All columns are marked not null, matching the
                // CREATE statement.
                _columnsArticleHistoryTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticleHistoryTable.put("coid", TableInfo.Column("coid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticleHistoryTable.put("start_ts", TableInfo.Column("start_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticleHistoryTable.put("end_ts", TableInfo.Column("end_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysArticleHistoryTable = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesArticleHistoryTable = mutableSetOf<TableInfo.Index>()
                val _infoArticleHistoryTable = TableInfo("article_history_table", _columnsArticleHistoryTable, _foreignKeysArticleHistoryTable, _indicesArticleHistoryTable)
                val _existingArticleHistoryTable = read(connection, "article_history_table")
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message lists both the expected and the found table.
                if (!_infoArticleHistoryTable.equals(_existingArticleHistoryTable)) {
                    return RoomOpenDelegate.ValidationResult(false, "article_history_table(com.torneren.android.feature_article_details.data.history.ArticleViewedEntity).\n" + " Expected:\n" + _infoArticleHistoryTable + "\n" + " Found:\n" + _existingArticleHistoryTable)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        // There are no shadow tables or views, so only article_history_table is tracked.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "article_history_table")
    }

    public override fun clearAllTables() {
        // false tells Room that there are no foreign keys to account for while clearing, which
        // matches the empty foreign key set above.
        super.performClear(false, "article_history_table")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // Room uses this map to check that every converter the DAO needs has been supplied.
        _typeConvertersMap.put(ArticleHistoryDAO::class, ArticleHistoryDAO_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        // Both auto-migration hooks return empty collections, so any schema change needs a manual
        // migration.
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    override fun articleHistoryDAO(): ArticleHistoryDAO = _articleHistoryDAO.value
}
