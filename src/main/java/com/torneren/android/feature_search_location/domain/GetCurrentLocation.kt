package com.torneren.android.feature_search_location.domain

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.feature_search_location.data.LocationMapper
import kotlinx.coroutines.withContext

/**
 * Gets current location (latitude, longitude, address, etc.) via LocationService.
 */
internal class GetCurrentLocation(
    private val dispatchers: CoroutineDispatcherProvider,
    private val locationService: LocationService,
    private val mapper: LocationMapper
) {

    /**
     * Gets current address. Returns null if location or address couldn't be retrieved.
     */
    suspend fun execute() = withContext(dispatchers.bg) {
        // A null result from the service ends the block early, so no mapper call happens and
        // execute returns null.
        val currentLocation = locationService.getCurrentLocationWithAddress() ?: return@withContext null

        // Runs on the bg dispatcher, like the lookup above, so callers can invoke this from the
        // main thread.
        mapper.mapAddressResolverResultToZipAndFormattedName(currentLocation)
    }

}
