package com.torneren.android.feature_article_details.di

import com.torneren.android.feature_article_details.data.ArticleDetailMapper
import com.torneren.android.feature_article_details.data.ChildContentExtractor
import com.torneren.android.feature_article_details.presentation.ArticleHistoryDebugViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Article detail: the mapper from Magnum content to article items and the history debug screen.
 * The article history repository is resolved from the container.
 */
val articleDetailModule = module {
    factory { ChildContentExtractor() }
    factory { ArticleDetailMapper(childContentExtractor = get(), appConfigManager = get()) }
    viewModel { ArticleHistoryDebugViewModel(dispatchers = get(), repository = get()) }
}
