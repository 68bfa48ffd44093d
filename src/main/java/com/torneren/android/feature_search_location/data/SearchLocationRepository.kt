/*
 * Hands each location search straight to the remote data source, unchanged.
 */
package com.torneren.android.feature_search_location.data

internal class SearchLocationRepository(private val remoteDataSource: SearchLocationRemoteDataSource) {
    suspend fun searchLocation(zippyUrl: String, query: String) = remoteDataSource.searchLocation(zippyUrl, query)
}
