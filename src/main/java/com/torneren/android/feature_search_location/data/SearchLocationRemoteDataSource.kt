/*
 * Runs the location search through safeApiCall and, on success, returns the data list from the
 * server response. Any failure becomes a Left holding a new exception, with the original error
 * kept as its cause.
 */
package com.torneren.android.feature_search_location.data

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.error
import com.elnefen.android.hub.value
import com.torneren.android.api_utils.safeApiCall
import com.torneren.android.feature_search_location.data.model.ZipAndCityLocation

internal class SearchLocationRemoteDataSource(
    private val service: SearchLocationApi
) {
    suspend fun searchLocation(zippyUrl: String, query: String): Either<Throwable, List<ZipAndCityLocation>> {
        return when (val response = safeApiCall { service.searchLocation(zippyUrl, query) }) {
            is Either.Right -> Either.Right(response.value.data)
            is Either.Left -> Either.Left(Exception("Could not execute Zippy search", response.error))
        }
    }
}
