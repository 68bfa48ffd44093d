/*
 * A request ends in onLocationSuccess or onLocationFail, and the throwable given to a failure may
 * be null.
 */
package com.torneren.android.app.utils.location

/**
 * Gets the zip of the user's current location for a screen, asking for what is needed first.
 */
interface LocationGetter {
    fun requestCurrentLocation(callback: Callback)

    interface Callback {
        fun onStartedFetchingLocation()
        fun onLocationSuccess(zip: String)
        fun onLocationFail(errorType: LocationError, error: Throwable?)
    }
}
