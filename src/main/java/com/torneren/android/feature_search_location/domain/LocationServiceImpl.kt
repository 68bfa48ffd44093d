package com.torneren.android.feature_search_location.domain

import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.FusedLocationApiHelper

/**
 * Default LocationService implementation - retrieves user's current location and resolves address using AddressResolver.
 */
internal class LocationServiceImpl(
    private val fusedLocationApiHelper: FusedLocationApiHelper,
    private val addressResolver: AddressResolver
) : LocationService {

    /**
     * Retrieve current location using Fused API and resolving address from it.
     * @return AddressResolver.Result or null if one of these fails.
     */
    override suspend fun getCurrentLocationWithAddress() =
        fusedLocationApiHelper.currentLocation?.let {
            // Only reached when a location was found, and a null address from the resolver is
            // returned as is.
            addressResolver.getAddressFromLocation(
                it.latitude,
                it.longitude
            )
        }

}
