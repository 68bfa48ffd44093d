package com.torneren.android.app.utils.location

/** Gets the zip of the device's current location for a screen, reporting through [Callback]. */
interface LocationGetter {
    fun requestCurrentLocation(callback: Callback)

    interface Callback {
        fun onStartedFetchingLocation()
        fun onLocationSuccess(zip: String)
        fun onLocationFail(errorType: LocationError, error: Throwable?)
    }
}
