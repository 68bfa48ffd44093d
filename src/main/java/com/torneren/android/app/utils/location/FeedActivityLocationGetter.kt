package com.torneren.android.app.utils.location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Asks for the location permission through [permissionRequester] when it is missing, then gets
 * the current zip from [zipGetter] in [scope].
 */
class FeedActivityLocationGetter(
    private val scope: CoroutineScope,
    private val zipGetter: IZipGetter,
    private val permissionRequester: LocationPermissionRequester
) : LocationGetter {

    override fun requestCurrentLocation(callback: LocationGetter.Callback) {
        scope.launch {
            callback.onStartedFetchingLocation()
            when (val result = zipGetter.getCurrentZip()) {
                is ZipResult.Ok -> callback.onLocationSuccess(result.zip)
                is ZipResult.Error -> if (result.errorType == LocationError.NO_PERMISSION) {
                    permissionRequester.askForLocationPermission { granted ->
                        if (granted) requestCurrentLocation(callback)
                        else callback.onLocationFail(LocationError.NO_PERMISSION, null)
                    }
                } else {
                    callback.onLocationFail(result.errorType, result.trace)
                }
            }
        }
    }
}
