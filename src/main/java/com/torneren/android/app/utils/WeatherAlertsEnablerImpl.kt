/*
 * Turns the storm-approaching, nearby-lightning and follow-me severe weather alerts on or off, and
 * keeps the stored flags and Braze attributes matching. The two suspend toggles first ask the
 * alert manager to register or unregister. Only when it returns true do they write the new flag to
 * the severe weather store, push it to Braze and, if asked, schedule the background location jobs.
 * They return the manager's result, so on false the stored flag keeps its previous value. The
 * follow-me toggle makes no manager call and always writes.
 */
package com.torneren.android.app.utils

import android.content.Context

import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.domain.WeatherAlertsEnabler
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import timber.log.Timber

class WeatherAlertsEnablerImpl(
    private val context: Context,
    private val twcAlertManager: TwcAlertManager,
    private val brazeAnalytics: BrazeAnalytics,
    private val severeWeatherStore: SevereWeatherStore
) : WeatherAlertsEnabler {
    /** @return boolean, Whether alerts were successfully enabled or disabled.
     */
    override suspend fun toggleStormApproachingAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean {
        Timber.tag(LOG_TAG).d("toggleStormApproachingAlerts enabled: %s", enabled)

        // needFreshLocation is used only when registering; a disabling call ignores it.
        val requestSuccessful = if (enabled) {
            twcAlertManager.registerForStormApproaching(needFreshLocation)
        } else {
            twcAlertManager.unregisterForStormApproaching()
        }

        // only save alert state if request was successful
        if (requestSuccessful) {
            severeWeatherStore.isStormApproachingEnabled = enabled // store alerts state
            brazeAnalytics.setStormApproachingOn(enabled) // update subscription state in Braze
            // Scheduling sits inside the success check, so a failed request never starts
            // background location work, even with startBackgroundWorker true.
            if (startBackgroundWorker) {
                HTVBackgroundLocationWorker.scheduleJobs(context)
            }
        }
        Timber.tag(LOG_TAG).d("toggleStormApproachingAlerts requestSuccessful: %s", requestSuccessful)

        return requestSuccessful
    }

    /** @return boolean, Whether alerts were successfully enabled or disabled.
     */
    override suspend fun toggleLightningNearbyAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean {
        Timber.tag(LOG_TAG).d("toggleLightningNearbyAlerts enabled: %s", enabled)

        val requestSuccessful = if (enabled)
            twcAlertManager.registerForNearbyLightning(needFreshLocation)
        else
            twcAlertManager.unregisterForNearbyLightning()

        // This is the same gate as for storm alerts: a false result leaves
        // isLightningNearbyEnabled and the Braze attribute untouched.
        if (requestSuccessful) {
            severeWeatherStore.isLightningNearbyEnabled = enabled // store alerts state
            brazeAnalytics.setLightningNearbyOn(enabled) // update subscription state in Braze
            if (startBackgroundWorker) {
                HTVBackgroundLocationWorker.scheduleJobs(context)
            }
        }
        Timber.tag(LOG_TAG).d("toggleLightningNearbyAlerts requestSuccessful: %s", requestSuccessful)

        return requestSuccessful
    }

    /**
     * This toggle has no success result. The flag is stored and Braze is updated unconditionally,
     * and only after the new state is set is Braze's severe weather zip list refreshed.
     */
    override fun toggleSevereWeatherAlerts(enabled: Boolean, startBackgroundWorker: Boolean) {
        severeWeatherStore.isFollowMeEnabled = enabled // store follow me weather alerts state
        brazeAnalytics.setFollowMeWeatherOn(enabled) // update subscription state in Braze
        brazeAnalytics.refreshUserSevereWeatherZips()
        if (startBackgroundWorker) {
            HTVBackgroundLocationWorker.scheduleJobs(context)
        }
    }
}
