/*
 * The states the search screen renders, one at a time: two kinds of loading, a failure with a
 * timeout flag, an empty result, search results, or the default current and recent lists.
 */
package com.torneren.android.feature_search_location.presentation

import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation

sealed class SearchLocationViewState {
    object ListLoading : SearchLocationViewState()
    object FullScreenLoading : SearchLocationViewState()
    class ShowFailureMessage(val isTimeOut: Boolean) : SearchLocationViewState()
    object ShowEmptyListMessage : SearchLocationViewState()
    class ShowSearchedLocationList(val data: List<ZipAndFormattedNameLocation>) : SearchLocationViewState()
    class ShowCurrentAndRecentLocations(
        val currentLocation: String?,
        val recentZipLocations: List<ZipAndFormattedNameLocation>?
    ) : SearchLocationViewState()
}
