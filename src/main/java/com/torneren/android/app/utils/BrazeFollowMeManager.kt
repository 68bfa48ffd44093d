/*
 * Declares Braze location sync operations: geohash upload, current zip update and follow-me
 * weather zip handling, each returning a Boolean.
 */
package com.torneren.android.app.utils

import android.location.Location

interface BrazeFollowMeManager {

    fun sendUserGeoHashToBraze(location: Location?): Boolean
    fun updateBrazeCurrentZip(curretLocationZip: String): Boolean

    fun executeFollowMeWeather(zip: String): Boolean
}
