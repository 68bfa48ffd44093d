/*
 * Registers and unregisters this device for nearby-lightning push alerts through TwcService,
 * identifying it by the Braze push token and the Firebase installation ID. A registration request
 * combines the range and subtypes from app config with the device location; only when the service
 * accepts it are the registered coordinates saved in SevereWeatherStore as strings. Later location
 * updates are measured against those saved coordinates and trigger a new registration only after
 * the device has moved more than 800 metres. Unregistering needs only the token, the installation
 * ID and the alert type.
 */
package com.torneren.android.app.feature_severe_weather.twc

import android.location.Location
import com.braze.Braze
import com.google.firebase.installations.FirebaseInstallations
import com.elnefen.android.hub.twcapi.TwcService
import com.elnefen.android.hub.twcapi.data.entity.LightningPushSettings
import com.elnefen.android.hub.twcapi.data.entity.LightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.Loc
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningPushSettings
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningRequestBody
import com.torneren.android.app.application.DistanceCalculator
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.LightningAlertManagerInterface
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.GetLocationHelper
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as hubLogTag
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Type code sent in both the register and unregister settings, so both requests name the same
 * alert kind.
 */
private const val LIGHTNING_ALERT_TYPE = 3
/**
 * Threshold in metres; the move must strictly exceed it, so a distance of exactly 800.0 does not
 * re-register.
 */
private const val MIN_DISTANCE =
  800.0

class LightningAlertManager(
  private val siteCode: String,
  private val braze: Braze,
  private val twcService: TwcService,
  private val severeWeatherStore: SevereWeatherStore,
  private val appConfigManager: AppConfigManager,
  private val getLocationHelper: GetLocationHelper,
) : LightningAlertManagerInterface {

  private fun getRegisteredPushToken(): String? =
    braze.registeredPushToken

  override suspend fun updateLightningAlertRegistrationIfNeeded(location: Location): Boolean {
    Timber.tag(LOG_TAG)
      .d("Handling lightning alert update for location: $location")
    return if (shouldUpdateLocation(
        savedLatitude = severeWeatherStore.savedLightningNearbyLatitude.toDouble(),
        savedLongitude = severeWeatherStore.savedLightningNearbyLongitude.toDouble(),
        currentLocation = location
      )
    ) {
      Timber.tag(LOG_TAG)
        .d("Location update required for lightning alert.")
      // The passed location only drives the distance check; registration looks up its own
      // location, and false lets the helper skip requesting a fresh fix.
      registerForNearbyLightning(false)
    } else {
      Timber.tag(LOG_TAG)
        .d("No location update required for lightning alert.")
      true
    }
  }

  override suspend fun registerForNearbyLightning(needFreshLocation: Boolean): Boolean {
    Timber.tag(LOG_TAG)
      .d("Registering for lightning alert. Fresh location required: $needFreshLocation")
    // A missing token, installation ID, config value or location ends here with false before any
    // request is sent.
    val body = createLightningRequestBody(needFreshLocation) ?: run {
      Timber.tag(LOG_TAG)
        .w("Failed to create lightning request body.")
      return false
    }

    val result = twcService.registerForNearbyLightning(body)
    if (result) {
      // The body always carries exactly one settings entry holding one Loc, so index 0 exists
      // whenever a body was built.
      val settings = body.pushSettings[0].locs[0]
      Timber.tag(LOG_TAG)
        .d("Successfully registered for lightning alert at location (${settings.lat}, ${settings.lng}).")
      // Saving only after success keeps the last accepted coordinates as the baseline, so a failed
      // attempt is retried on the next update that exceeds the threshold.
      severeWeatherStore.savedLightningNearbyLatitude = settings.lat.toString()
      severeWeatherStore.savedLightningNearbyLongitude = settings.lng.toString()
    } else {
      Timber.tag(LOG_TAG)
        .w("Failed to register for lightning alert.")
    }
    return result
  }

  /**
   * The saved coordinates are left untouched here.
   */
  override suspend fun unregisterForNearbyLightning(): Boolean {
    Timber.tag(LOG_TAG)
      .d("Unregistering from lightning alert.")

    val body = createUnregisterLightningRequestBody() ?: run {
      Timber.tag(LOG_TAG)
        .w("Failed to create unregister request body.")
      return false
    }

    val result = twcService.unregisterForNearbyLightning(body)
    if (result) {
      Timber.tag(LOG_TAG)
        .d("Successfully unregistered from lightning alert.")
    } else {
      Timber.tag(LOG_TAG)
        .w("Failed to unregister from lightning alert.")
    }
    return result
  }

  private fun shouldUpdateLocation(
    savedLatitude: Double,
    savedLongitude: Double,
    currentLocation: Location,
  ): Boolean {
    val distance =
      DistanceCalculator.meterDistanceBetweenPoints(
        savedLatitude,
        savedLongitude,
        currentLocation.latitude,
        currentLocation.longitude
      )
    Timber.tag(LOG_TAG).d("Calculated distance for location update: $distance meters.")
    // For example, 1200 m returns true and triggers registration, while 500 m returns false.
    return distance > MIN_DISTANCE
  }

  /**
   * All three inputs are fetched before any null check, so the location lookup and Firebase call
   * still run when the push token is already missing.
   */
  private suspend fun createLightningRequestBody(needFreshLocation: Boolean): LightningRequestBody? {
    val pushToken = getRegisteredPushToken()
    val deviceId = getFirebaseId()
    val pushSettings = getLightningPushSettings(needFreshLocation)

    if (pushToken == null) {
      Timber.tag(LOG_TAG)
        .w("Failed to create LightningRequestBody: Push token is null.")
      return null
    }
    if (deviceId == null) {
      Timber.tag(LOG_TAG)
        .w("Failed to create LightningRequestBody: Device ID is null.")
      return null
    }
    if (pushSettings == null) {
      Timber.tag(LOG_TAG)
        .w("Failed to create LightningRequestBody: Lightning push settings are null.")
      return null
    }

    return LightningRequestBody(
      siteCode = siteCode,
      deviceId = deviceId,
      pushId = pushToken,
      pushSettings = arrayListOf(pushSettings)
    )
  }

  private suspend fun getLightningPushSettings(needFreshLocation: Boolean): LightningPushSettings? {
    // A missing level anywhere in the config chain makes both maxRange and subTypes null, which
    // yields no settings.
    val lightningAlert = appConfigManager.appConfig?.alerts_ibm_config?.lightningAlert
    val maxRange = lightningAlert?.maxRange
    val subTypes = lightningAlert?.subTypes
    val loc = getLocObject(needFreshLocation)

    return if (maxRange != null && subTypes != null && loc != null) {
      LightningPushSettings(
        type = LIGHTNING_ALERT_TYPE,
        maxRange = maxRange,
        subTypes = subTypes,
        locs = arrayListOf(loc)
      )
    } else {
      null
    }
  }

  private suspend fun createUnregisterLightningRequestBody(): UnregisterLightningRequestBody? {
    val pushToken = getRegisteredPushToken()
    val deviceId = getFirebaseId()

    return if (pushToken != null && deviceId != null) {
      UnregisterLightningRequestBody(
        siteCode = siteCode,
        deviceId = deviceId,
        pushId = pushToken,
        pushSettings = arrayListOf(getUnregisterLightningPushSettings())
      )
    } else {
      Timber.tag(LOG_TAG)
        .w("Failed to create UnregisterLightningRequestBody: Missing push token or device ID.")
      null
    }
  }

  private fun getUnregisterLightningPushSettings() :UnregisterLightningPushSettings {
    return UnregisterLightningPushSettings(type = LIGHTNING_ALERT_TYPE)
  }


  /**
   * Suspends until the Firebase task finishes; any exception is logged and turned into null, which
   * callers treat as a missing device ID.
   */
  private suspend fun getFirebaseId(): String? {
    return try {
      FirebaseInstallations.getInstance().id.await()
    } catch (e: Exception) {
      Timber.tag(hubLogTag).e(e, "Could not retrieve Firebase installation ID.")
      null
    }
  }

  private suspend fun getLocObject(needFreshLocation: Boolean): Loc? {
    val userLocation = getLocation(needFreshLocation)
    return userLocation?.let {
      // Uses a fixed id and name because only one location is ever registered.
      Loc(
        locId = "0001",
        lat = it.latitude,
        lng = it.longitude,
        name = "Current Location"
      )
    }
  }

  /**
   * Forwards needFreshLocation unchanged; a null result makes the whole registration fail.
   */
  private suspend fun getLocation(needFreshLocation: Boolean): Location? =
    getLocationHelper.getLocation(needFreshLocation)

}
