/*
 * Converts three kinds of location data into ZipAndFormattedNameLocation values, each pairing a
 * zip with a display label. List entries without a zip are dropped, and a single address without
 * one maps to null. Each method builds its label differently: city with an optional zip in
 * parentheses, location name followed by zip, or "city, state zip" with a fallback to the bare
 * zip.
 */
package com.torneren.android.feature_search_location.data

import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.ZipQuery
import com.torneren.android.feature_search_location.data.model.ZipAndCityLocation
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation

class LocationMapper {
    fun mapZipAndCityToZipAndFormattedName(locationList: List<ZipAndCityLocation>, showZip: Boolean): List<ZipAndFormattedNameLocation> {
        return locationList.mapNotNull { location ->
            if (location.zip == null || location.city == null) {
                null
            } else {
                if (showZip) {
                    ZipAndFormattedNameLocation(location.zip, "${location.city} (${location.zip})")
                } else {
                    ZipAndFormattedNameLocation(location.zip, location.city)
                }
            }
        }
    }

    fun mapZipQueryToZipAndFormattedName(zipQueryList: ArrayList<ZipQuery>): List<ZipAndFormattedNameLocation> {
        return zipQueryList.mapNotNull { query ->
            val zip = query.zip
            if (zip == null) {
                null
            } else {
                // A null locationName leaves a leading space, giving " 12345"; the name "Oak Park"
                // gives "Oak Park 12345".
                val formattedName = "${query.locationName ?: ""} $zip"
                ZipAndFormattedNameLocation(zip, formattedName)
            }
        }
    }

    fun mapAddressResolverResultToZipAndFormattedName(address: AddressResolver.Result?): ZipAndFormattedNameLocation? {
        val zip = address?.zip
        return if (address == null || zip == null) {
            null
        } else {
            // If city or state is empty, the label is just the zip; city "Austin", state "TX" and
            // zip "12345" give "Austin, TX 12345".
            val formattedName = if (address.city.isEmpty() || address.state.isEmpty()) {
                zip
            } else {
                "${address.city}, ${address.state} $zip"
            }
            ZipAndFormattedNameLocation(zip, formattedName)
        }
    }
}
