/*
 * Retrofit GET to a full URL supplied on each call, sending the query as "q" already encoded, and
 * returning the raw response whose body wraps zip-and-city entries.
 */
package com.torneren.android.feature_search_location.data

import com.torneren.android.api_utils.HTVServerResponse
import com.torneren.android.feature_search_location.data.model.ZipAndCityLocation
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchLocationApi {
    @GET
    suspend fun searchLocation(
        @Url zippyUrl: String,
        @Query("q", encoded = true) query: String,
    ): Response<HTVServerResponse<List<ZipAndCityLocation>>>
}
