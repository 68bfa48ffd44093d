/*
 * Koin bindings for the article detail feature. There is one Room database for the app, and the
 * history DAO, history mapper and database-backed repository are built fresh on each request over
 * it. The article mapper and the history debug view model are bound here too.
 */
package com.torneren.android.feature_article_details.di

import androidx.room.Room
import com.torneren.android.feature_article_details.data.ArticleDetailMapper
import com.torneren.android.feature_article_details.data.ChildContentExtractor
import com.torneren.android.feature_article_details.data.history.ArticleDatabase
import com.torneren.android.feature_article_details.data.history.ArticleHistoryDBDataSource
import com.torneren.android.feature_article_details.data.history.ArticleHistoryMapper
import com.torneren.android.feature_article_details.domain.ArticlesViewedRepository
import com.torneren.android.feature_article_details.presentation.ArticleHistoryDebugViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Article detail: the mapper from Magnum content to article items, the article history kept in
 * Room and the history debug screen.
 */
val articleDetailModule = module {
    factory { ChildContentExtractor() }
    factory { ArticleDetailMapper(childContentExtractor = get(), appConfigManager = get()) }
    // single, so every DAO comes from the same database instance and file.
    single { Room.databaseBuilder(androidContext(), ArticleDatabase::class.java, "article_history.db").build() }
    factory { get<ArticleDatabase>().articleHistoryDAO() }
    factory { ArticleHistoryMapper() }
    // Requests for ArticlesViewedRepository, as in ArticleDetailActivity, get the Room-backed
    // source.
    factory<ArticlesViewedRepository> { ArticleHistoryDBDataSource(dao = get(), mapper = get()) }
    viewModel { ArticleHistoryDebugViewModel(dispatchers = get(), repository = get()) }
}
