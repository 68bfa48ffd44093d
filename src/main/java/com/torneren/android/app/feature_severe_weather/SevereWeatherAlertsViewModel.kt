/*
 * Drives the location-permission step of onboarding. It caches the current permission status and
 * the location disclaimer data, reading both at construction and again on each onResume. After the
 * system permission prompt, onPermissionRequestFinished re-reads the status and picks one of two
 * outcomes. If the permission was granted, it logs an analytics event, records acceptance of the
 * cached disclaimer version and posts EndRequest(RESULT_OK). If it was not granted, it posts an
 * event chosen from the two rationale flags. Results reach the screen through the events
 * SingleLiveEvent rather than through return values.
 */
package com.torneren.android.app.feature_severe_weather

import android.app.Activity
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVViewModel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.location.ILocationDisclaimerManager
import com.torneren.android.feature_location_disclaimer.domain.CheckLocationPermissions
import com.torneren.android.feature_location_disclaimer.domain.GetLocationDisclaimerInfo
import com.torneren.android.feature_location_disclaimer.domain.LocationDisclaimerData
import com.torneren.android.feature_location_disclaimer.domain.LocationPermissionStatus
import com.torneren.android.feature_location_disclaimer.presentation.Event

class SevereWeatherAlertsViewModel (
    dispatchers: CoroutineDispatcherProvider,
    private val checkLocationPermissions: CheckLocationPermissions,
    private val locationDisclaimerManager: ILocationDisclaimerManager,
    private val getDisclaimerInfo:GetLocationDisclaimerInfo,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager
): HTVViewModel(dispatchers) {

    /**
     * Both lateinit fields are assigned in init, so they are set before any public method can run.
     */
    private lateinit var permissions: LocationPermissionStatus
    private lateinit var disclaimerData : LocationDisclaimerData
    val events = SingleLiveEvent<Event>()

    init {
        updatePermissions()
        updateDisclaimerData()
    }

    /**
     * Re-reads both values so that later calls see permission or disclaimer changes made while the
     * screen was paused.
     */
    fun onResume(){
        updatePermissions()
        updateDisclaimerData()
    }

    private fun updatePermissions(){
        permissions = checkLocationPermissions.execute()
    }

    private fun updateDisclaimerData(){
        disclaimerData = getDisclaimerInfo.execute()
    }

    fun acceptDisclaimerFromOnboarding(){
        // Uses the version from the last refresh, which is taken at init or in the most recent
        // onResume.
        locationDisclaimerManager.onUserAcceptedLocationDisclaimer(disclaimerData.disclaimerVersion)
    }

    fun onPermissionRequestFinished(shouldShowRationaleBeforePrompt:Boolean, shouldShowRationaleAfterPrompt:Boolean){
        // The prompt has just finished, so the status cached before it could be stale. It is
        // re-read before the branch.
        updatePermissions()

        if (permissions.foregroundLocationPermission){
            onLocationPermissionGranted()
            return
        }

        onLocationPermissionDenied(shouldShowRationaleBeforePrompt, shouldShowRationaleAfterPrompt)
    }

    private fun onLocationPermissionGranted(){
        firebaseAnalyticsManager.sendEvent(FirebaseEvent.UserEnabledLocationServicesOnboarding())
        locationDisclaimerManager.onUserAcceptedLocationDisclaimer(disclaimerData.disclaimerVersion)
        // postValue lets this run from any thread. Observers get the value on the main thread.
        events.postValue(Event.EndRequest(Activity.RESULT_OK))
    }

    private fun onLocationPermissionDenied(shouldShowRationaleBeforePrompt:Boolean, shouldShowRationaleAfterPrompt:Boolean){
        // Only when no rationale is shown before or after the prompt is the permission treated as permanently denied
        val event: Event = when {
            shouldShowRationaleBeforePrompt && shouldShowRationaleAfterPrompt ->    { Event.EndRequest(Activity.RESULT_OK) }
            shouldShowRationaleBeforePrompt && !shouldShowRationaleAfterPrompt ->   { Event.EndRequest(Activity.RESULT_OK) }
            !shouldShowRationaleBeforePrompt && shouldShowRationaleAfterPrompt ->   { Event.EndRequest(Activity.RESULT_OK) }
            else ->                                                                     { Event.EndRequestWithLocationPermanentlyDenied }
        }
        // This path records no disclaimer acceptance and sends no analytics event. For example,
        // passing false, false posts EndRequestWithLocationPermanentlyDenied, while passing false,
        // true posts EndRequest(RESULT_OK).
        events.postValue(event)
    }
}
