/*
 * Exposes the IZipStore zips as properties and derives the active zip from them by priority.
 * updateCurrentUserLocation looks up the device zip in a background coroutine. While the lookup
 * runs it keeps shouldWaitForCurrentZipUpdate raised, so readers can hold off until it clears. The
 * two user callbacks write the store directly. Only followMeZip is held in memory rather than in
 * preferences.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import com.torneren.android.app.utils.IZipStore
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Keeps the zips from each source in [preferences]; the active zip is the one the user typed,
 * else the one of the user's location, else the station's default.
 */
class ActiveZipTracker(
    context: Context,
    dispatcher: CoroutineDispatcher,
    private val preferences: IZipStore,
    private val zipGetter: IZipGetter
) : IActiveZipTracker {

    /**
     * The SupervisorJob keeps one failed lookup from cancelling the scope, so later updates can
     * still launch.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    override val isFollowMeEnabled: Boolean
        get() = preferences.isFollowMeEnabled

    override var zipQueries: String
        get() = preferences.zipQueries
        set(value) { preferences.zipQueries = value }

    override var defaultZip: String
        get() = preferences.defaultZipString
        set(value) { preferences.defaultZipString = value }

    override var userCurrentLocationZip: String
        get() = preferences.userLocationZip
        set(value) { preferences.userLocationZip = value }

    override var userManuallyInputtedZip: String
        get() = preferences.userManuallyInputtedZipString
        set(value) { preferences.userManuallyInputtedZipString = value }

    override var followMeZip: String = ""

    /**
     * Volatile because the caller's thread sets it and the dispatcher's thread clears it.
     */
    @Volatile
    override var shouldWaitForCurrentZipUpdate: Boolean = false

    /**
     * With no typed zip, location zip "10001" and default "90210", the result is "10001"; any
     * typed zip beats both.
     */
    override val activeZip: String
        get() = userManuallyInputtedZip.ifEmpty { userCurrentLocationZip }.ifEmpty { defaultZip }

    /** Looks up the zip of the device's location; the feeds wait for it (see [shouldWaitForCurrentZipUpdate]). */
    override fun updateCurrentUserLocation() {
        shouldWaitForCurrentZipUpdate = true
        scope.launch {
            try {
                when (val result = zipGetter.getCurrentZip()) {
                    is ZipResult.Ok -> userCurrentLocationZip = result.zip
                    is ZipResult.Error -> Timber.tag(LOG_TAG).d("No zip for the current location: ${result.errorType}")
                }
            } finally {
                // Done in finally, so the flag clears on success, on a thrown error and on
                // cancellation alike.
                shouldWaitForCurrentZipUpdate = false
            }
        }
    }

    override fun onUserManuallyInputtedZip(zip: String) {
        userManuallyInputtedZip = zip
    }

    /** The location button wins over an earlier typed zip. */
    override fun onUserGotZipViaLocationButton(zip: String) {
        userCurrentLocationZip = zip
        userManuallyInputtedZip = ""
    }
}
