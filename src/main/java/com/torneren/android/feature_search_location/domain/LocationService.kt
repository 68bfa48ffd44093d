package com.torneren.android.feature_search_location.domain

import com.torneren.android.app.utils.location.AddressResolver

/**
 * Returns null when either the location or its address cannot be obtained.
 */
interface LocationService {

    /**
     * Gets Address resolved from the current location's coordinates.
     */
    suspend fun getCurrentLocationWithAddress(): AddressResolver.Result?

}
