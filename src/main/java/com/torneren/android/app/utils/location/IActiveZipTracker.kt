/*
 * Declares a tracker of zip values from several sources (default, current location, manual input,
 * follow-me) plus a read-only activeZip and a wait flag.
 */
package com.torneren.android.app.utils.location

interface IActiveZipTracker {
    val isFollowMeEnabled: Boolean
    fun updateCurrentUserLocation()

    fun onUserManuallyInputtedZip(zip: String)
    fun onUserGotZipViaLocationButton(zip: String)

    var zipQueries: String
    var defaultZip: String
    var userCurrentLocationZip: String
    var userManuallyInputtedZip: String
    var followMeZip: String
    var shouldWaitForCurrentZipUpdate: Boolean
    val activeZip: String
}
