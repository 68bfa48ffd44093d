package com.torneren.android.feature_search_location.domain

import com.torneren.android.app.utils.location.ZipQuery
import java.util.ArrayList

/**
 * Implementations return a mutable ArrayList ordered by date.
 */
interface RecentLocationsProvider {

    /**
     * Gets recent zip queries sorted by date.
     */
    fun getSortedByDate(): ArrayList<ZipQuery>

}
