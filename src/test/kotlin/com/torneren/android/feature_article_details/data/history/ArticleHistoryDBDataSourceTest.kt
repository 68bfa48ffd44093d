/*
 * Checks the Room-backed article view history against an in-memory ArticleDatabase. Saved views
 * are listed newest first, each article's own views can be read separately, and older rows are
 * dropped once the table exceeds its cap. Each test uses a new database, which is closed after the
 * test.
 */
package com.torneren.android.feature_article_details.data.history

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.torneren.android.feature_article_details.domain.ArticleViewedInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArticleHistoryDBDataSourceTest {
    /**
     * allowMainThreadQueries lets the DAO run on the test thread that runBlocking blocks.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), ArticleDatabase::class.java
    ).allowMainThreadQueries().build()
    private val dataSource = ArticleHistoryDBDataSource(database.articleHistoryDAO(), ArticleHistoryMapper())

    @After
    fun tearDown() = database.close()

    @Test
    fun viewedArticlesAreListedNewestFirst() = runBlocking {
        dataSource.save(ArticleViewedInfo(101, 1_000, 5_000))
        dataSource.save(ArticleViewedInfo(102, 6_000, 9_000))
        // A repeat view of the same coid is stored as a separate row rather than replacing the
        // first one.
        dataSource.save(ArticleViewedInfo(101, 10_000, 12_000))

        assertEquals(listOf(101, 102, 101), dataSource.getViewHistory().map { it.coid })
        assertEquals(
            listOf(ArticleViewedInfo(101, 10_000, 12_000), ArticleViewedInfo(101, 1_000, 5_000)),
            dataSource.getViewHistoryForArticle(101)
        )
    }

    @Test
    fun pastMaxRowsTheOldestViewsAreDropped() = runBlocking {
        (1..141).forEach { dataSource.save(ArticleViewedInfo(it, it * 1_000L, it * 1_000L + 500)) }

        val history = dataSource.getViewHistory()
        // With 100 rows kept out of 141, the oldest kept coid is 141 - 100 + 1 = 42.
        assertEquals(100, history.size)
        assertEquals(141, history.first().coid)
        assertEquals(42, history.last().coid)
    }
}
