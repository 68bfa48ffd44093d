/*
 * Implements the Braze location sync by delegating to a geohash setter, the Braze analytics helper
 * and the active zip tracker. Every method returns true whatever the delegates do, so a caller
 * cannot detect failure from the result.
 */
package com.torneren.android.app.utils

import android.location.Location
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.BrazeGeoHashSetter
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.IActiveZipTracker
import org.koin.core.component.KoinComponent
import timber.log.Timber

class BrazeFollowMeWeatherUtils(private val activeZipTracker: IActiveZipTracker,
    private val brazeGeoHashSetter: BrazeGeoHashSetter,
    private val brazeAnalytics: BrazeAnalytics) : BrazeFollowMeManager,
    KoinComponent {

    override fun sendUserGeoHashToBraze(location: Location?): Boolean {
        brazeGeoHashSetter.setBrazeUserGeoHash(location)
        return true
    }

    override fun updateBrazeCurrentZip(curretLocationZip: String): Boolean {
        brazeAnalytics.updateBrazeCurrentZip()
        return true
    }

    override fun executeFollowMeWeather(zip: String): Boolean {
        Timber.tag(this.LOG_TAG).d("Severe weather background: executeFollowMeWeather")
        // Sets the current-location zip and the follow-me zip to the same value before asking
        // Braze analytics to refresh the severe weather zips.
        activeZipTracker.userCurrentLocationZip = zip
        activeZipTracker.followMeZip = zip
        brazeAnalytics.refreshUserSevereWeatherZips()
        return true
    }
}
