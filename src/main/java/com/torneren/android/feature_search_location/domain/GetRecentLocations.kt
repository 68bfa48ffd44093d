package com.torneren.android.feature_search_location.domain

import com.torneren.android.feature_search_location.data.LocationMapper

/**
 * Gets recent locations via RecentLocationsProvider.
 */
internal class GetRecentLocations(
    private val recentLocationsProvider: RecentLocationsProvider,
    private val mapper: LocationMapper
) {

    /**
     * Gets recent locations sorted by date.
     */
    fun execute() = recentLocationsProvider.getSortedByDate()
        .let(mapper::mapZipQueryToZipAndFormattedName)

}
