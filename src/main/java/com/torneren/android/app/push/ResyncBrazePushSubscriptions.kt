/*
 * Re-sends the user's push subscription state to Braze. execute first pushes the stored alert
 * attributes again through UserPushSubscriptionsManager, then turns each severe-weather alert type
 * back on if SevereWeatherStore marks it enabled. Types that are disabled are skipped and not
 * unsubscribed.
 */
package com.torneren.android.app.push

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.domain.WeatherAlertsEnabler
import timber.log.Timber

class ResyncBrazePushSubscriptions(
        private val userPushSubscriptionsManager: UserPushSubscriptionsManager,
        private val severeWeatherStore: SevereWeatherStore,
        private val weatherAlertsEnabler: WeatherAlertsEnabler
) {

    suspend fun execute() {
        subscribeToRegularAlerts()
        subscribeToWeatherAlerts()
    }

    private fun subscribeToRegularAlerts() {
        Timber.tag(this.LOG_TAG).d("subscribeToRegularAlerts")
        // This resends the stored list as it is; nothing is changed or saved.
        userPushSubscriptionsManager.setPushAlertsAttributesAgain()
    }

    private suspend fun subscribeToWeatherAlerts() {
        Timber.tag(this.LOG_TAG).d("subscribeToWeatherAlerts")

        // Each check is independent, so any mix of the three alert types can be re-subscribed in
        // one run.
        if (severeWeatherStore.isStormApproachingEnabled) {
            val subscribedSuccessfully = weatherAlertsEnabler.toggleStormApproachingAlerts(true, false, false)
            Timber.tag(this.LOG_TAG).d("Subscribing to storm approaching alerts. Success: $subscribedSuccessfully")
        }

        if (severeWeatherStore.isLightningNearbyEnabled) {
            val subscribedSuccessfully = weatherAlertsEnabler.toggleLightningNearbyAlerts(true, false, false)
            Timber.tag(this.LOG_TAG).d("Subscribing to lightning nearby alerts. Success: $subscribedSuccessfully")
        }

        if (severeWeatherStore.isFollowMeEnabled) {
            Timber.tag(this.LOG_TAG).d("Subscribing to severe weather alerts.")
            // Unlike the two calls above, this call's result is not captured or logged.
            weatherAlertsEnabler.toggleSevereWeatherAlerts(true, false)
        }
    }

}
