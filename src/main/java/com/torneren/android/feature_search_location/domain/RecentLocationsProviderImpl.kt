package com.torneren.android.feature_search_location.domain

import com.torneren.android.app.utils.location.IZipQueryRepository

/**
 * Default RecentLocationsProvider implementation reading recent locations using IZipQueryRepository.
 */
internal class RecentLocationsProviderImpl(
    private val zipQueries: IZipQueryRepository
) : RecentLocationsProvider {

    /**
     * Delegates without copying or re-sorting, so the order comes from the repository.
     */
    override fun getSortedByDate() = zipQueries.getSortedByDate()

}
