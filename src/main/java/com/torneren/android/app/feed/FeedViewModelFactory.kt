/*
 * Builds FeedViewModel for the ViewModel framework. The feed type comes from the constructor, and
 * every other dependency is resolved from Koin.
 */
package com.torneren.android.app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Builds the [FeedViewModel] of one feed type; a null type is the main feed.
 */
class FeedViewModelFactory(private val feedType: String?) : ViewModelProvider.Factory, KoinComponent {

    /**
     * modelClass is ignored and the result is cast, so this factory can only serve requests for
     * FeedViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FeedViewModel(
            dispatchers = get(),
            feedLoader = FeedLoader(feedType ?: "main", get()),
            headerLoader = get(),
            getViciniConfig = get(),
            mapMarkerBitmapStore = get(),
            activeZipTracker = get()
        ) as T
}
