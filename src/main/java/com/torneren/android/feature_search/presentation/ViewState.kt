/*
 * Lists the four states a search can be in: no results, an API error, a timeout, or results shown
 * with a loading-more flag.
 */
package com.torneren.android.feature_search.presentation

import com.torneren.android.feature_search.domain.model.SearchResultItem

sealed interface ViewState {
    data object NoResults : ViewState
    data object ApiError : ViewState
    data object TimeoutError : ViewState
    data class ShowResults(
        val results: List<SearchResultItem>,
        val isLoadingMore: Boolean
    ) : ViewState
}
