/*
 * Decides when to open the location disclaimer screen by comparing the version the user agreed to
 * with the version in the app config. startMonitoring registers for activity lifecycle callbacks
 * and the event bus, and stopMonitoring undoes both. A qualifying resume runs checkDisclaimers,
 * which clears shouldKeepChecking, so later resumes do nothing until a backgrounding or
 * config-update event sets the flag again. Accepting stores the agreed version and posts
 * LocationDisclaimerAgreedEvent.
 */
package com.torneren.android.app.utils.location

import android.app.Activity
import android.app.Application
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.HTVApplication
import com.torneren.android.app.support.events.AppConfigUpdatedEvent
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.LocationDisclaimerAgreedEvent
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.DefaultActivityLifecycleCallbacks
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.preferences.PermissionsPreferences
import com.torneren.android.feature_location_disclaimer.ui.LocationDisclaimerActivity
import com.torneren.android.feature_splash.SplashActivity
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class LocationDisclaimerManager(
    private val app: HTVApplication
) : ILocationDisclaimerManager, Application.ActivityLifecycleCallbacks by DefaultActivityLifecycleCallbacks(), KoinComponent {

    private val permissionsPreferences : PermissionsPreferences by inject()
    private var shouldKeepChecking = true

    /**
     * False only when the agreed version is below the config version; with no config loaded, the
     * comparison is against -1.
     */
    override val hasUserAcceptedDisclaimer: Boolean
        get() = !hasDisclaimersToShow()

    override fun startMonitoring() {
        app.registerActivityLifecycleCallbacks(this)
        registerToEventBus()
    }

    override fun stopMonitoring() {
        app.unregisterActivityLifecycleCallbacks(this)
        unregisterFromEventBus()
    }

    override fun onActivityResumed(activity: Activity) {
        // Excludes the splash and disclaimer screens and any activity without location permission,
        // so the check runs on the first other app screen resumed after permission is held.
        if (shouldKeepChecking &&
            activity is HTVActivity &&
            activity.hasLocationPermissions() &&
            activity !is SplashActivity &&
            activity !is LocationDisclaimerActivity
        ) {

            checkDisclaimers()
        }
    }

    @Subscribe
    fun onAppBackground(event: AppStateEvent.OnAppBackgroundedEvent) {
        shouldKeepChecking = true
    }

    @Subscribe
    fun onAppConfigUpdated(event: AppConfigUpdatedEvent) {
        shouldKeepChecking = true
    }

    private fun checkDisclaimers() {
        Timber.tag(LOG_TAG).i("checking if we need to show a location disclaimer update")

        // Cleared before the version test, so only one check runs per cycle, whether or not a
        // disclaimer is shown.
        shouldKeepChecking = false

        if (hasDisclaimersToShow()) {
            showLocationDisclaimer()
        }
    }

    private fun hasDisclaimersToShow(): Boolean {
        // Example: agreed 2 with config 3 gives true; agreed 3 with config 3 gives false.
        return permissionsPreferences.agreedToLocationDisclaimerVersion <
                (app.appConfig?.location_disclaimer_version ?: -1)
    }

    private fun showLocationDisclaimer() {
        Timber.tag(LOG_TAG).i("preparing to show location disclaimer")
        Navigator.startLocationDisclaimerActivity(app)
    }

    override fun onUserAcceptedLocationDisclaimer(version: Int) {
        Timber.tag(LOG_TAG).i("onUserAcceptedLocationDisclaimer: version $version")
        permissionsPreferences.agreedToLocationDisclaimerVersion = version

        postEvent(LocationDisclaimerAgreedEvent())
    }
}
