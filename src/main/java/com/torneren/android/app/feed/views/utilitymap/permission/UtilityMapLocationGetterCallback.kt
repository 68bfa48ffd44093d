package com.torneren.android.app.feed.views.utilitymap.permission

import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.utils.location.LocationError
import com.torneren.android.app.utils.location.LocationGetter

/**
 * The map's answer to the user's location request: with a location the map shows the user's
 * position and moves to it (saying so when the user is too far from the station); without one it
 * stays at the station.
 */
class UtilityMapLocationGetterCallback(private val utilityMapViewHolder: UtilityMapViewHolder) : LocationGetter.Callback {
    override fun onStartedFetchingLocation() = Unit

    override fun onLocationSuccess(zip: String) {
        utilityMapViewHolder.enableShowUserLocation()
        utilityMapViewHolder.showNewLocation(true)
    }

    override fun onLocationFail(errorType: LocationError, error: Throwable?) {
        utilityMapViewHolder.showNewLocation(false)
    }
}
