/*
 * Loads the viewed-article history once, when the view model is constructed, and exposes it to
 * observers as read-only LiveData. A coroutine asks the repository for the history, then switches
 * to the ui dispatcher to publish it as a ShowWholeHistory state.
 */
package com.torneren.android.feature_article_details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torneren.android.app.application.HTVViewModel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.feature_article_details.domain.ArticleViewedInfo
import com.torneren.android.feature_article_details.domain.ArticlesViewedRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleHistoryDebugViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val repository: ArticlesViewedRepository
) : HTVViewModel(dispatchers) {

    /**
     * Starts with an empty history, so observers receive a value before the load finishes.
     */
    private val mutableViewState = MutableLiveData<ViewState>(ViewState.ShowWholeHistory(emptyList()))
    val viewState: LiveData<ViewState> = mutableViewState

    sealed class ViewState {
        class ShowWholeHistory(val items: List<ArticleViewedInfo>) : ViewState()
    }

    init {
        refreshHistory()
    }

    private fun refreshHistory() {
        launch {
            try {
                val history = repository.getViewHistory()
                // The state is set on the ui dispatcher because LiveData's value setter must run
                // on the main thread.
                withContext(dispatchers.ui) {
                    mutableViewState.value = ViewState.ShowWholeHistory(history)
                }
            } catch (e: Exception) {
                withContext(dispatchers.ui) {
                    mutableViewState.value = ViewState.ShowWholeHistory(emptyList())
                }
            }
        }
    }
}
