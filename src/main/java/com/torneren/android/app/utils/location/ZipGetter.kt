/*
 * Finds the user's current zip code. getCurrentZip runs the capability checks, gets a device
 * location, records it through brazeGeoHashSetter and resolves it to a zip through
 * AddressResolver. Each outcome of getCurrentZip, error or success, is both returned and passed to
 * the listener, if one was set before the call. getZipForLocation can also be called directly with
 * a known location, and that path does not notify the listener.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.elnefen.android.hub.googleapiutils.getFreshLocationWithTimeout
import com.elnefen.android.hub.googleapiutils.getLastKnownLocationOrNull
import com.torneren.android.app.application.BrazeGeoHashSetter
import com.torneren.android.app.utils.DataUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZipGetter(
    private val context: Context,
    private val addressResolver: AddressResolver,
    private val brazeGeoHashSetter: BrazeGeoHashSetter
) : KoinComponent, IZipGetter {

    /**
     * Stays null until setZipResultListener is called, so results before then are only returned.
     */
    private var zipResultListener: ZipResultListener? = null

    override fun setZipResultListener(listener: ZipResultListener) {
        this.zipResultListener = listener
    }

    /**
     * Koin's inject is lazy, so the manager is resolved on first use inside getCurrentZip, not at
     * construction.
     */
    private val locationDisclaimerManager: ILocationDisclaimerManager by inject()

    // Tries a fresh fix first, then falls back to the last known location
    private suspend fun Context.getLocation(): Location? {
        // The fresh-fix request gets a timeout argument of 3000. Only if it yields null is the
        // last known location tried, with 500.
        return LocationServices.getFusedLocationProviderClient(this).let { provider ->
            provider.getFreshLocationWithTimeout(3000L)
                ?: provider.getLastKnownLocationOrNull(500L)
        }
    }

    override suspend fun getCurrentZip(): ZipResult {
        // The request passed here is the same one the function would build by default.
        val (error, trace) = checkForErrorInLocationCapabilities(
            context = context,
            locationRequest = LocationRequest.create(),
            locationDisclaimerManager = locationDisclaimerManager
        )

        if (error != null) {
            val result = ZipResult.Error(error, trace)
            zipResultListener?.onZipResult(result)
            return result
        }

        val location = context.getLocation()
        if (location == null) {
            val result = ZipResult.Error(LocationError.FAILED_TO_GET_LOCATION)
            zipResultListener?.onZipResult(result)
            return result
        }

        // The geohash is set as soon as a location exists, so it is recorded even when the address
        // lookup below then fails.
        brazeGeoHashSetter.setBrazeUserGeoHash(location)
        val result = getZipForLocation(location)
        zipResultListener?.onZipResult(result)
        return result
    }

    override suspend fun getZipForLocation(location: Location): ZipResult {
        return addressResolver.getAddressFromLocation(
            latitude = location.latitude,
            longitude = location.longitude
        )?.run {
            // A missing address, missing zip or zip failing DataUtils.isValidZip all give
            // COULD_NOT_GET_LOC_NAME.
            zip?.takeIf(DataUtils::isValidZip)
        }?.let { zip ->
            ZipResult.Ok(zip)
        } ?: ZipResult.Error(LocationError.COULD_NOT_GET_LOC_NAME)
    }
}
