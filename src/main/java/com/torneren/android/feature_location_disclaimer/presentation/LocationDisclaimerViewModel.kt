/*
 * Drives the location disclaimer screen by reading permission status and disclaimer data into a
 * ViewState and turning clicks and permission-dialog results into Events. Accepting records the
 * disclaimer version through the disclaimer manager and then closes the screen with RESULT_OK.
 * Analytics events mark whether location was granted or bypassed.
 */
package com.torneren.android.feature_location_disclaimer.presentation

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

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

class LocationDisclaimerViewModel (
    dispatchers: CoroutineDispatcherProvider,
    private val checkLocationPermissions: CheckLocationPermissions,
    private val locationDisclaimerManager: ILocationDisclaimerManager,
    private val getDisclaimerInfo: GetLocationDisclaimerInfo,
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager
) : HTVViewModel(dispatchers) {

    /**
     * Set in init before any handler can run, since reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var disclaimerData: LocationDisclaimerData

    private lateinit var permissions: LocationPermissionStatus

    private val _viewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = _viewState

    /**
     * Read only when a ViewState is built, so a change made after construction shows up at the
     * next onResume.
     */
    var isCurrentDisclaimerDismissable = true

    val events = SingleLiveEvent<Event>()

    /**
     * Must stay below the _viewState and isCurrentDisclaimerDismissable initializers, because
     * Kotlin runs them in declaration order and an earlier init would find _viewState still null.
     */
    init {
        updateViewState()
    }

    /**
     * Permissions can change in system settings while the screen is paused, so both inputs are
     * read again.
     */
    fun onResume() {
        updateViewState()
    }

    /**
     * postValue delivers later on the main thread, and if it is called twice before delivery only
     * the latest state reaches observers.
     */
    private fun updateViewState() {
        updatePermissions()
        updateDisclaimerData()

        _viewState.postValue(
            ViewState(
                isDismissable = isCurrentDisclaimerDismissable,
                disclaimerData = disclaimerData,
                permissionStatus = permissions
            )
        )
    }

    private fun updateDisclaimerData() {
        disclaimerData = getDisclaimerInfo.execute()
    }

    private fun updatePermissions() {
        permissions = checkLocationPermissions.execute()
    }

    /**
     * Closes at once if foreground and background are both granted, or if foreground alone is
     * granted and background is not needed; otherwise it asks for permissions. For example,
     * foreground granted with background missing and needed gives AskLocationPermissions.
     */
    fun onEnableLocationClicked(needBackgroundLocationPermission: Boolean) {

        // if we have location and background, accept and close
        if (permissions.foregroundLocationPermission
            && permissions.backgroundLocationPermissions
        ) {
            acceptDisclaimerAndCloseScreen()
            return
        }

        if (permissions.foregroundLocationPermission
            && !needBackgroundLocationPermission
        ) {
            acceptDisclaimerAndCloseScreen()
            return
        }

        // open the permissions system dialog
        events.postValue(Event.AskLocationPermissions)
    }

    /**
     * Records the version even when it is the -1 fallback from GetLocationDisclaimerInfo.
     */
    private fun acceptDisclaimerAndCloseScreen() {
        locationDisclaimerManager.onUserAcceptedLocationDisclaimer(
            version = disclaimerData.disclaimerVersion
        )
        events.postValue(
            Event.CloseActivity(
                resultCode = RESULT_OK
            )
        )
    }

    fun onPermissionRequestFinished(
        shouldShowRationaleBeforePrompt: Boolean,
        shouldShowRationaleAfterPrompt: Boolean
    ) {
        // Refreshed first because the system dialog has just changed what was granted, and only
        // the foreground grant decides the branch.
        updatePermissions()

        if (permissions.foregroundLocationPermission) {
            onLocationPermissionGranted()
        } else {
            onLocationPermissionDenied(
                shouldShowRationaleBeforePrompt = shouldShowRationaleBeforePrompt,
                shouldShowRationaleAfterPrompt = shouldShowRationaleAfterPrompt
            )
        }
    }

    private fun onLocationPermissionGranted() {
        firebaseAnalyticsManager.sendEvent(
            FirebaseEvent.UserEnabledLocationServicesOnboarding()
        )
        locationDisclaimerManager.onUserAcceptedLocationDisclaimer(
            version = disclaimerData.disclaimerVersion
        )

        // if the permissions are granted, close the screen
        events.postValue(
            Event.CloseActivity(
                resultCode = RESULT_OK
            )
        )
    }

    private fun onLocationPermissionDenied(
        shouldShowRationaleBeforePrompt: Boolean,
        shouldShowRationaleAfterPrompt: Boolean
    ) {
        firebaseAnalyticsManager.sendEvent(
            FirebaseEvent.UserBypassedLocationServicesOnboarding()
        )
        // Only when the rationale flag is false both before and after the prompt does the screen
        // also open app settings, a pair that on Android usually means the system will no longer
        // show the prompt. Any other pair, such as false before and true after a first denial,
        // just closes with RESULT_OK.
        val event = when {
            shouldShowRationaleBeforePrompt && shouldShowRationaleAfterPrompt ->
                Event.CloseActivity(
                    resultCode = RESULT_OK
                )
            shouldShowRationaleBeforePrompt && !shouldShowRationaleAfterPrompt ->
                Event.CloseActivity(
                    resultCode = RESULT_OK
                )
            !shouldShowRationaleBeforePrompt && shouldShowRationaleAfterPrompt ->
                Event.CloseActivity(
                    resultCode = RESULT_OK
                )
            else ->
                Event.CloseActivityAndOpenAppSystemSettings
        }

        events.postValue(event)
    }

    /**
     * Closes with RESULT_CANCELED without recording the disclaimer version.
     */
    fun onLocationLaterClicked() {
        firebaseAnalyticsManager.sendEvent(
            FirebaseEvent.UserBypassedLocationServicesOnboarding()
        )
        events.postValue(Event.CloseActivity(resultCode = RESULT_CANCELED))
    }

    /**
     * Accepts without checking permissions, unlike onEnableLocationClicked.
     */
    fun onAgreeButtonClicked() {
        acceptDisclaimerAndCloseScreen()
    }

    fun onCloseAppButtonClicked() {
        events.postValue(Event.CloseApp)
    }

    fun onOpenAppSettingsButtonClicked() {
        events.postValue(Event.OpenAppSystemSettings)
    }
}
