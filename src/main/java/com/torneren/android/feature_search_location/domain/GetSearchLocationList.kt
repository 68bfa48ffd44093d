/*
 * Runs a location search on the background dispatcher. It first gets the base URL from
 * ZippyUrlProvider, appends "/search", and passes that URL and the user's query to
 * SearchLocationRepository. The resulting list is mapped by LocationMapper, which receives
 * showZip. A missing URL or a failed search comes back as Either.Left, so callers handle a single
 * result type.
 */
package com.torneren.android.feature_search_location.domain

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.getError
import com.elnefen.android.hub.getValue
import com.elnefen.android.hub.map
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.feature_search_location.data.LocationMapper
import com.torneren.android.feature_search_location.data.SearchLocationRepository
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation
import kotlinx.coroutines.withContext

/**
 * Gets locations that match passed user query.
 */
internal class GetSearchLocationList(
    private val dispatchers: CoroutineDispatcherProvider,
    private val searchLocationRepository: SearchLocationRepository,
    private val zippyUrlProvider: ZippyUrlProvider,
    private val mapper: LocationMapper
) {

    /**
     * Gets result locations matching passed [query].
     */
    suspend fun execute(
        query: String,
        showZip: Boolean
    ): Either<Throwable, List<ZipAndFormattedNameLocation>> = withContext(dispatchers.bg) {
        // A Left from the URL provider is rebuilt as a new Left with the same error, so no search
        // request is made.
        when (val zippyUrl = zippyUrlProvider.getZippyUrl()) {
            is Either.Right -> "${zippyUrl.getValue()}/search".let { url ->
                searchLocationRepository.searchLocation(url, query)
                    .map { list ->
                        mapper.mapZipAndCityToZipAndFormattedName(list, showZip)
                    }
            }
            is Either.Left -> Either.Left(zippyUrl.getError())
        }
    }

}
