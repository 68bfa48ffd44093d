/*
 * Connects a utility map view holder to location lookup. requestUserLocation asks a lazily built
 * location getter for the current position, and the result goes to a callback that wraps the view
 * holder. The handler itself is passed to that getter as both its permission requester and its
 * coroutine scope. askForLocationPermission keeps the caller's callback, starts the activity's
 * permission flow, and when the flow finishes reports whether location permission is now held.
 */
package com.torneren.android.app.feed.views.utilitymap.permission

import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.application.permissions.PermissionsActivity
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.utils.location.FeedActivityLocationGetter
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.LocationGetter
import com.torneren.android.app.utils.location.LocationPermissionRequester
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class UtilityMapLocationPermissionHandler(
    val activity: PermissionsActivity,
    private val zipGetter: IZipGetter,
    utilityMapViewHolder: UtilityMapViewHolder,
    override val coroutineContext: CoroutineContext,
) : LocationPermissionRequester, CoroutineScope {

    private var onLocationPermissionResultCallback: ((Boolean) -> Unit)? = null

    /**
     * Built on first use, so it is created only when a location is first requested. By then this
     * handler is fully constructed and can be passed as requester and scope.
     */
    private val locationGetter: LocationGetter by lazy {
        FeedActivityLocationGetter(
            this,
            zipGetter,
            this
        )
    }
    private val locationGetterCallback: LocationGetter.Callback = UtilityMapLocationGetterCallback(utilityMapViewHolder)

    /**
     * Requests the user's current location.
     */
    fun requestUserLocation() {
        locationGetter.requestCurrentLocation(locationGetterCallback)
    }

    override fun askForLocationPermission(onResult: (Boolean) -> Unit) {
        onLocationPermissionResultCallback = onResult
        activity.askForLocationPermissionsWithRationaleIfNeeded(
            85,
            false
        ) {
            onLocationPermissionRequestFinished()
        }
    }

    private fun onLocationPermissionRequestFinished() {
        val permissionsGranted = activity.hasLocationPermissions()
        onLocationPermissionResultCallback?.invoke(permissionsGranted)
        // Clearing the stored callback means each request is answered at most once. A later
        // completion without a new request invokes nothing.
        onLocationPermissionResultCallback = null
    }
}
