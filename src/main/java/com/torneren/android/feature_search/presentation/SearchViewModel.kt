/*
 * Turns user actions into display state for the search screen. onSearchSubmitted resets the paging
 * fields and loads page 1, and onEndOfListReached asks for page plus one. loadPage writes each
 * outcome into the shared query, page and results fields. viewState carries the list or an error
 * to show, while events carries one-off actions such as hiding the keyboard or opening a hit. A
 * page load is tracked by searchJob, and page advances only when a load succeeds.
 */
package com.torneren.android.feature_search.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.feature_search.domain.GetSearchResults
import com.torneren.android.feature_search.domain.GetUrlForLinkContent
import com.torneren.android.feature_search.domain.model.SearchResultItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Searches the content server page by page: a new query starts at page 1, and reaching the end of
 * the list loads the next page until the last one.
 */
class SearchViewModel(
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val getSearchResults: GetSearchResults,
    private val getUrlForLinkContent: GetUrlForLinkContent
) : HTVViewModel(coroutineDispatcherProvider) {

    private val mutableViewState: MutableLiveData<ViewState> = MutableLiveData()
    val viewState: LiveData<ViewState> = mutableViewState
    val events: SingleLiveEvent<Event> = SingleLiveEvent()

    private var query = ""
    /**
     * Last page loaded successfully. 0 means none yet, which together with totalPages 0 stops
     * onEndOfListReached before the first result arrives.
     */
    private var page = 0
    private var totalPages = 0
    /**
     * Accumulates hits across pages. The view always gets a toList copy, so later additions do not
     * alter a list it already holds.
     */
    private val results = mutableListOf<SearchResultItem>()
    private var searchJob: Job? = null

    // Called on the main thread: events are set, not posted, so that two in a row both arrive.
    fun onSearchSubmitted(newQuery: String) {
        events.value = Event.HideKeyboard
        if (newQuery.isBlank()) return
        searchJob?.cancel()
        query = newQuery.trim()
        page = 0
        totalPages = 0
        results.clear()
        events.value = Event.SendScreenViewAnalytics
        loadPage(1)
    }

    fun onEndOfListReached() {
        // One page at a time, and none past the last.
        if (searchJob?.isActive == true || page >= totalPages) return
        // Shows the current list with the loading row before the request goes out. Example: with
        // page 2 of 3 loaded, this asks for page 3; after that, page 3 >= 3 stops further loads.
        mutableViewState.value = ViewState.ShowResults(results.toList(), isLoadingMore = true)
        loadPage(page + 1)
    }

    fun onClearSearchClicked() {
        events.value = Event.ClearSearchBox
    }

    /** Links open their page in the browser; every other hit opens in the app. */
    fun onResultClicked(item: SearchResultItem) {
        if (item.type != ContentType.link) {
            events.value = Event.LaunchArticleDetail(item.coid)
            return
        }
        launch {
            // A failure with a null message sends an empty string to the toast.
            when (val url = getUrlForLinkContent.execute(item.coid)) {
                is Either.Right -> events.postValue(Event.LaunchBrowser(url.right))
                is Either.Left -> events.postValue(Event.ShowErrorToast(url.left.message ?: ""))
            }
        }
    }

    private fun loadPage(pageToLoad: Int) {
        searchJob = launch {
            when (val result = getSearchResults.execute(query, pageToLoad)) {
                is Either.Right -> {
                    // page and totalPages change only here, on success. So a failed page 2 leaves
                    // page at 1, and the next end-of-list call asks for page 2 again.
                    page = pageToLoad
                    totalPages = result.right.total
                    results.addAll(result.right.hits)
                    // An empty first page gives NoResults; an empty later page keeps showing the
                    // earlier hits.
                    mutableViewState.postValue(
                        if (results.isEmpty()) ViewState.NoResults
                        else ViewState.ShowResults(results.toList(), isLoadingMore = false)
                    )
                }
                is Either.Left -> onSearchFailed(result.left)
            }
        }
    }

    /** A failed first page replaces the list with the error; a failed later page keeps the list. */
    private fun onSearchFailed(error: Throwable) {
        if (results.isNotEmpty()) {
            events.postValue(Event.ShowErrorToast(error.message ?: ""))
            mutableViewState.postValue(ViewState.ShowResults(results.toList(), isLoadingMore = false))
        } else if (error is ApiTimeoutException) {
            mutableViewState.postValue(ViewState.TimeoutError)
        } else {
            mutableViewState.postValue(ViewState.ApiError)
        }
    }
}
