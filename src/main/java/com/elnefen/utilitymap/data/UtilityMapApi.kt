/*
 * Declares the Retrofit calls of the content-map service. Each call takes its full address through
 * @Url, so the Retrofit instance's base URL only resolves relative addresses. Each answer comes
 * back as a Response wrapping HTVServerResponse, whose data may be null.
 */
package com.elnefen.utilitymap.data

import com.elnefen.utilitymap.data.model.UtilityMapData
import com.elnefen.utilitymap.data.model.ViciniEligibility
import com.torneren.android.api_utils.HTVServerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The Vicini content-map service, at the address the caller passes. */
interface UtilityMapApi {
    /**
     * Searches for stories near lat and lon, which are passed as strings. Retrofit leaves any null
     * query value out of the URL.
     */
    @GET
    suspend fun applyFilters(
        @Url url: String?,
        @Query("lat") latitude: String?,
        @Query("lon") longitude: String?,
        @Query("categories") categories: String?,
        @Query("station") station: String?,
        @Query("sort") sort: String?,
        @Query("radius") radius: Int?,
        @Query("max") max: Int?,
    ): Response<HTVServerResponse<UtilityMapData?>>

    /**
     * Asks whether coid may be shown at the given place. coid and radius are always sent; lat, lon
     * and station are dropped when null.
     */
    @GET
    suspend fun getViciniEligibilityForContent(
        @Url url: String?,
        @Query("coid") displayId: Int,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("station") station: String?,
        @Query("radius") radius: Int,
    ): Response<HTVServerResponse<ViciniEligibility?>>
}
