/*
 * Runs the blocking Geocoder call on the IO dispatcher and maps the first address to a Result. A
 * missing locality or admin area becomes an empty string.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Geocoder
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Locale

/**
 * Reverse-geocodes with the platform Geocoder; null when it has no address or fails.
 */
class AddressResolverImpl(private val context: Context) : AddressResolver {

    /**
     * Silences the deprecation of the synchronous getFromLocation overload.
     */
    @Suppress("DEPRECATION")
    override suspend fun getAddressFromLocation(latitude: Double, longitude: Double): AddressResolver.Result? =
        withContext(Dispatchers.IO) {
            try {
                // Asks for one result, formatted for Locale.US.
                Geocoder(context, Locale.US).getFromLocation(latitude, longitude, 1)
                    ?.firstOrNull()
                    ?.let { AddressResolver.Result(it.postalCode, it.locality ?: "", it.adminArea ?: "") }
            } catch (e: Exception) {
                // Every exception, including a geocoder with no backend or no network, is logged
                // and turned into null.
                Timber.tag(LOG_TAG).w(e, "Could not resolve the address of $latitude,$longitude")
                null
            }
        }
}
