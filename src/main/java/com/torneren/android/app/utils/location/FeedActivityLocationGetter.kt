/*
 * Chains two asynchronous steps: the permission callback, then a coroutine on Main that reports
 * the start, waits for the zip and reports success or failure. A refusal is reported straight from
 * the permission callback, on whatever thread the requester answers on.
 */
package com.torneren.android.app.utils.location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The locate-me flow of the feeds: location permission through [permissionRequester], then the
 * current zip from [zipGetter], reported to the callback on the main thread.
 */
class FeedActivityLocationGetter(
    private val permissionRequester: LocationPermissionRequester,
    private val zipGetter: IZipGetter,
    private val scope: CoroutineScope
) : LocationGetter {

    override fun requestCurrentLocation(callback: LocationGetter.Callback) {
        permissionRequester.askForLocationPermission { granted ->
            if (!granted) {
                callback.onLocationFail(LocationError.NO_PERMISSION, null)
                // Leaves the lambda only, so nothing is fetched and onStartedFetchingLocation is
                // never called on a refusal.
                return@askForLocationPermission
            }
            scope.launch(Dispatchers.Main) {
                callback.onStartedFetchingLocation()
                when (val result = zipGetter.getCurrentZip()) {
                    is ZipResult.Ok -> callback.onLocationSuccess(result.zip)
                    is ZipResult.Error -> callback.onLocationFail(result.errorType, result.trace)
                }
            }
        }
    }
}
