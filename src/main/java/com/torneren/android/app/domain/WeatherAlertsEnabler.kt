/*
 * The storm and lightning toggles suspend and return a Boolean. The severe weather toggle is a
 * plain call with no result and no fresh-location flag.
 */
package com.torneren.android.app.domain

/** Turns the storm approaching, lightning nearby and follow-me severe weather alerts on or off. */
interface WeatherAlertsEnabler {
    suspend fun toggleStormApproachingAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean
    suspend fun toggleLightningNearbyAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean
    fun toggleSevereWeatherAlerts(enabled: Boolean, startBackgroundWorker: Boolean)
}
