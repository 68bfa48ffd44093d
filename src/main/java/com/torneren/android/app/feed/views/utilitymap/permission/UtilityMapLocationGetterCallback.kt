/*
 * Passes location results to the map holder. On success it enables the user-location dot and then
 * moves the map, in that order. Start and failure are ignored, so a failed lookup leaves the map
 * as it was.
 */
package com.torneren.android.app.feed.views.utilitymap.permission

import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.utils.location.LocationError
import com.torneren.android.app.utils.location.LocationGetter

/** Once the user's location is known, the map shows the user's dot and moves to it. */
class UtilityMapLocationGetterCallback(
    private val utilityMapViewHolder: UtilityMapViewHolder
) : LocationGetter.Callback {
    override fun onStartedFetchingLocation() {}

    override fun onLocationSuccess(zip: String) {
        utilityMapViewHolder.enableShowUserLocation()
        utilityMapViewHolder.showNewLocation(true)
    }

    override fun onLocationFail(errorType: LocationError, error: Throwable?) {}
}
