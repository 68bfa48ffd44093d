/*
 * Keeps this device's storm-approaching push registration with TwcService in step with where the
 * device is. updateStormAlertRegistrationIfNeeded measures the given location against the last
 * registered coordinates held in SevereWeatherStore and re-registers only past 800 m.
 * registerForStormApproaching builds its request from the Braze push token, the Firebase
 * installation ID, storm alert settings from the app config and a location from GetLocationHelper.
 * On success it writes the sent coordinates back to the store. Unregistering sends the same
 * identity with only the alert type, and any missing piece makes either call return false without
 * reaching TwcService.
 */
package com.torneren.android.app.feature_severe_weather.twc

import android.location.Location

import com.braze.Braze
import com.google.firebase.installations.FirebaseInstallations
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as HUB_LOG_TAG
import com.elnefen.android.hub.twcapi.TwcService
import com.elnefen.android.hub.twcapi.data.entity.Loc
import com.elnefen.android.hub.twcapi.data.entity.StormPushSettings
import com.elnefen.android.hub.twcapi.data.entity.StormRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormPushSettings
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormRequestBody
import com.torneren.android.app.application.DistanceCalculator
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.GetLocationHelper

import kotlinx.coroutines.tasks.await

import timber.log.Timber

// Minimum distance in meters before the storm alert registration is refreshed
private const val MIN_DISTANCE = 800.0
/**
 * Sent in both the register and the unregister settings, so both requests name the same alert
 * subscription.
 */
private const val STORM_ALERT_TYPE = 8

class StormAlertManager(
    private val siteCode: String,
    private val braze: Braze,
    private val twcService: TwcService,
    private val severeWeatherStore: SevereWeatherStore,
    private val appConfigManager: AppConfigManager,
    private val getLocationHelper: GetLocationHelper
) : StormAlertManagerInterface {

    /**
     * Read from Braze on every access rather than cached, so it stays null until Braze holds a
     * token.
     */
    private val registeredPushToken: String?
        get() = braze.registeredPushToken

    /**
     * Returns true when no re-registration is needed, otherwise the registration result. The
     * passed location only drives the distance check; the coordinates actually registered come
     * from GetLocationHelper.
     */
    override suspend fun updateStormAlertRegistrationIfNeeded(location: Location): Boolean {
        Timber.tag(LOG_TAG).d("Handling storm alert update for location: $location")

        val shouldUpdate = shouldUpdateLocation(
            savedLatitude = severeWeatherStore.savedStormApproachingLatitude.toDouble(),
            savedLongitude = severeWeatherStore.savedStormApproachingLongitude.toDouble(),
            currentLocation = location
        )

        return if (shouldUpdate) {
            Timber.tag(LOG_TAG).d("Location update required for storm alert.")
            // A cached location is acceptable here, since a location was just supplied by the
            // caller.
            registerForStormApproaching(needFreshLocation = false)
        } else {
            Timber.tag(LOG_TAG).d("No location update required for storm alert.")
            true
        }
    }

    override suspend fun registerForStormApproaching(needFreshLocation: Boolean): Boolean {
        Timber.tag(LOG_TAG).d("Registering for storm alert. Fresh location required: $needFreshLocation")

        val registerStormRequestBody = createStormRequestBody(needFreshLocation)
        if (registerStormRequestBody == null) {
            Timber.tag(LOG_TAG).w("Failed to create storm request body.")
            return false
        }

        // The service reports success as a Boolean, and the saved coordinates change only when it
        // is true.
        val isRegisterSuccess = twcService.registerForStormApproaching(registerStormRequestBody)

        if (isRegisterSuccess) {
            // Indexing [0] twice holds because createStormRequestBody always builds one settings
            // entry with one Loc. Saving exactly the coordinates sent makes the next distance
            // check measure from the registered point.
            val loc = registerStormRequestBody.pushSettings[0].locs[0]
            Timber.tag(LOG_TAG).d("Successfully registered for storm alert at location (${loc.lat}, ${loc.lng}).")
            severeWeatherStore.savedStormApproachingLatitude = loc.lat.toString()
            severeWeatherStore.savedStormApproachingLongitude = loc.lng.toString()
        } else {
            Timber.tag(LOG_TAG).w("Failed to register for storm alert.")
        }

        return isRegisterSuccess
    }

    override suspend fun unregisterForStormApproaching(): Boolean {
        Timber.tag(LOG_TAG).d("Unregistering from storm alert.")

        val unregisterRequest = createUnregisterStormRequestBody()
        if (unregisterRequest == null) {
            Timber.tag(LOG_TAG).w("Failed to create unregister request body.")
            return false
        }

        val isSuccess = twcService.unregisterForStormApproaching(unregisterRequest)

        if (isSuccess) {
            Timber.tag(LOG_TAG).d("Successfully unregistered from storm alert.")
        } else {
            Timber.tag(LOG_TAG).w("Failed to unregister from storm alert.")
        }

        return isSuccess
    }

    /**
     * For example, a reported distance of 1,112 m exceeds 800 and triggers re-registration. A
     * distance of exactly 800 m does not.
     */
    private fun shouldUpdateLocation(
        savedLatitude: Double,
        savedLongitude: Double,
        currentLocation: Location
    ): Boolean {
        val distance = DistanceCalculator.meterDistanceBetweenPoints(
            latitudeA = savedLatitude,
            longitudeA = savedLongitude,
            latitudeB = currentLocation.latitude,
            longitudeB = currentLocation.longitude
        )
        Timber.tag(LOG_TAG).d("Calculated distance for location update: $distance meters.")


        return distance > MIN_DISTANCE
    }

    /**
     * The token, Firebase ID and location lookups all run before any check, so a null token still
     * costs an ID fetch and a location request. The order of the checks decides which warning is
     * logged.
     */
    private suspend fun createStormRequestBody(needFreshLocation: Boolean): StormRequestBody? {
        val pushToken = registeredPushToken
        val deviceId = getFirebaseId()
        val stormPushSettings = getStormPushSettings(needFreshLocation)

        if (pushToken == null) {
            Timber.tag(LOG_TAG).w("Failed to create StormRequestBody: Push token is null.")
            return null
        }

        if (deviceId == null) {
            Timber.tag(LOG_TAG).w("Failed to create StormRequestBody: Device ID is null.")
            return null
        }

        if (stormPushSettings == null) {
            Timber.tag(LOG_TAG).w("Failed to create StormRequestBody: Storm push settings are null.")
            return null
        }

        return StormRequestBody(
            finalSiteCode = siteCode,
            pushId = deviceId,
            pushToken = pushToken,
            pushSettings = arrayListOf(stormPushSettings)
        )
    }

    /**
     * Both freq and maxStartTime come from alerts_ibm_config.stormAlert in the app config. Any
     * null among them or the location yields null without saying which one was missing.
     */
    private suspend fun getStormPushSettings(needFreshLocation: Boolean): StormPushSettings? {
        val appConfig = appConfigManager.appConfig
        val freq = appConfig?.alerts_ibm_config?.stormAlert?.freq
        val maxStartTime = appConfig?.alerts_ibm_config?.stormAlert?.maxStartTime
        val loc = getLocObject(needFreshLocation)

        if (freq == null || maxStartTime == null || loc == null) return null

        return StormPushSettings(
            alertType = STORM_ALERT_TYPE,
            freq = freq,
            maxStartTime = maxStartTime,
            locs = arrayListOf(loc)
        )
    }

    /**
     * Unlike registration, this needs no location or app config, so it can succeed when location
     * access is unavailable.
     */
    private suspend fun createUnregisterStormRequestBody(): UnregisterStormRequestBody? {
        val pushToken = registeredPushToken
        val deviceId = getFirebaseId()

        if (pushToken == null || deviceId == null) {
            Timber.tag(LOG_TAG).w("Failed to create UnregisterStormRequestBody: Missing push token or device ID.")
            return null
        }

        return UnregisterStormRequestBody(
            finalSiteCode = siteCode,
            pushId = deviceId,
            pushToken = pushToken,
            pushSettings = arrayListOf(getUnregisterStormPushSettings())
        )
    }

    private fun getUnregisterStormPushSettings(): UnregisterStormPushSettings {
        return UnregisterStormPushSettings(STORM_ALERT_TYPE)
    }

    /**
     * A failed task makes await throw, and that exception is turned into null so callers only see
     * a missing ID.
     */
    private suspend fun getFirebaseId(): String? {
        return try {
            FirebaseInstallations.getInstance().id.await()
        } catch (exception: Exception) {
            Timber.tag(HUB_LOG_TAG).e(exception, "Could not retrieve Firebase installation ID.")
            null
        }
    }

    /**
     * Only the coordinates vary; locId and name are fixed, and a null location ends the
     * registration with false.
     */
    private suspend fun getLocObject(needFreshLocation: Boolean): Loc? {
        val location = getLocation(needFreshLocation) ?: return null
        return Loc(
            locId = "0001",
            lat = location.latitude,
            lng = location.longitude,
            name = "Current Location"
        )
    }

    /**
     * The needFreshLocation flag passes straight through to the helper.
     */
    private suspend fun getLocation(needFreshLocation: Boolean): Location? {
        return getLocationHelper.getLocation(needFreshLocation)
    }
}
