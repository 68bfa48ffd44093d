/*
 * Fetches utility map data and content eligibility from the API, returning each result as an
 * Either. safeApiCall produces the Either for the request, and flatMap then unwraps the response
 * body, turning a null data or eligible field into a Left with an IllegalStateException. No state
 * is kept beyond the injected service.
 */
package com.elnefen.utilitymap.data

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.flatMap
import com.elnefen.utilitymap.data.model.UtilityMapData
import com.torneren.android.api_utils.safeApiCall

class UtilityMapRemoteDataSource(private val service: UtilityMapApi) {

    suspend fun applyFilters(
        url: String?,
        latitude: String?,
        longitude: String?,
        categoriesIds: List<String>?,
        station: String?,
        sort: String?,
        radius: Int?,
        max: Int?,
    ): Either<Throwable, UtilityMapData> {
        return safeApiCall {
            // Categories are sent as one comma-joined string, so ["3","7"] becomes "3,7"; a null
            // list stays null and an empty list becomes an empty string.
            service.applyFilters(
                url,
                latitude,
                longitude,
                categoriesIds?.joinToString(","),
                station,
                sort,
                radius,
                max,
            )
        }.flatMap {
            val data = it.data
                ?: return@flatMap Either.Left(IllegalStateException("Tried to get Vicini data, but response has null \"data\""))

            Either.Right(data)
        }
    }

    suspend fun getViciniEligibilityForContent(
        url: String?,
        station: String?,
        displayId: Int,
        lat: Double?,
        lon: Double?,
        radius: Int,
    ): Either<Throwable, Boolean> {
        return safeApiCall {
            // Station is passed after lon here, unlike in this method's own parameters.
            service.getViciniEligibilityForContent(
                url,
                displayId,
                lat,
                lon,
                station,
                radius,
            )
        }.flatMap {
            if (it.data == null)
                return@flatMap Either.Left(IllegalStateException("Tried to get Vicini data, but response has null \"data\""))

            // Each null gets its own Left, so the message names the missing field.
            if (it.data.eligible == null)
                return@flatMap Either.Left(IllegalStateException("Tried to get Vicini data, but response has null \"eligible\""))

            Either.Right(it.data.eligible)
        }
    }

}
