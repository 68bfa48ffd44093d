package com.torneren.android.app.utils.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG as hubLogTag
import com.elnefen.android.hub.googleapiutils.getLastKnownLocationOrNull
import com.elnefen.android.hub.googleapiutils.receiveLocationUpdates
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.LocationDisclaimerAgreedEvent
import com.torneren.android.app.support.events.LocationPermissionRequestFinishedEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.BrazeFollowMeManager
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * This class encapsulates the logic for dealing with periodic location updates for severe weather
 * Braze and TWC updates through the FusedLocationAPI. This doesn't work when the application isn't
 * in the foreground. We expect foregrounding/backgrounding events to indicate when to start / stop
 * these updates.
 */
class FusedLocationApiHelper(
    private val appContext: Context,
    private val dispatchers: CoroutineDispatcherProvider,
    private val locationDisclaimerManager: ILocationDisclaimerManager,
    private val severeWeatherStore: SevereWeatherStore,
    private val twcAlertManager: TwcAlertManager,
    private val brazeFollowMeManager: BrazeFollowMeManager
) : CoroutineScope {

    companion object {

        // These check in intervals indicate how often (in millis) the we check the user's location.
        // Updates definitely won't be more often than the FASTEST_INTERVAL
        private const val UPDATE_INTERVAL = 1000L * 120
        private const val FASTEST_INTERVAL = 1000L * 15
    }

    /**
     * The most recent location we have gotten from the Fused Location Provider. This can be null
     * if we don't have location permissions, are running in the background, don't exist yet, or if
     * the location is otherwise unable to be found for whatever reason.
     */
    var currentLocation: Location? = null
        private set

    /* Base dispatcher: Background. Add the supervisor job so one child failing won't fail all */
    override val coroutineContext: CoroutineContext by lazy {
        dispatchers.bg + SupervisorJob() + CoroutineName(LOG_TAG)
    }

    /**
     * Location provider, allowing us to get location and location updates
     */
    private val fusedLocationProvider: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(appContext)
    }

    // The job that wraps the coroutine created to listen to GFA job updates. When the app goes to
    // the background, this should be cancelled.
    private var locationUpdatesJob: Job? = null

    fun init() {
        registerToEventBus()
    }

    /**
     * When the app is first foregrounded:
     * - Check whether we have the necessary permissions to receive location updates from the
     *   GoogleApi. If so, start asking for location updates.
     * - Send the user's current geohash to Braze
     *
     * Don't start updatesif the user hasn't completed the location disclaimer flow (which is shown
     * on first-foreground time)
     */
    @Subscribe
    fun onAppForegrounded(event: AppStateEvent.OnAppForegroundedEvent) {
        logEventReceived(this, event)
        startUpdatesIfPossible()

        // Send the current user's geohash to Braze. Send a null location if we don't have a current one.
        brazeFollowMeManager.sendUserGeoHashToBraze(currentLocation)
    }

    /**
     * When a location permission request finishes (i.e. when a user accepts the permission dialog),
     * and we should start listening for location updates if the user allowed them.
     */
    @Subscribe
    fun onLocationPermissionRequestFinished(event: LocationPermissionRequestFinishedEvent) {
        logEventReceived(this, event)
        startUpdatesIfPossible()

        // Send the current user's geohash to Braze. Send a null location if we don't have a current one.
        brazeFollowMeManager.sendUserGeoHashToBraze(currentLocation)
    }

    /**
     * When the user agrees to the location disclaimer. This is now the critical start point for
     * location activities.
     */
    @Subscribe
    fun onLocationDisclaimerAccepted(event: LocationDisclaimerAgreedEvent) {
        logEventReceived(this, event)
        startUpdatesIfPossible()
    }

    /**
     * While the app is backgrounded, we don't update user location
     */
    @Subscribe
    fun onAppBackgrounded(event: AppStateEvent.OnAppBackgroundedEvent) {
        logEventReceived(this, event)
        // Only the updates listener is stopped; currentLocation keeps its last value while the app
        // is in the background.
        disconnect()
    }

    /**
     * Start the location updates process, if all the necessary permissions / services are satisfied
     * and we haven't already been started
     *
     * Synchronized so that parallel calls don't start the process more than once.
     */
    @Synchronized
    fun startUpdatesIfPossible() {
        // The job is nulled only by disconnect(), so a cancelled job from a previous session, or a
        // check that ended on a capability error, still allows a restart. The job is assigned
        // before the launched coroutine starts running.
        if (locationUpdatesJob?.isActive == true) {
            // if we have a locationUpdatesJob already, we must have started the process
            // so bail
            return
        }

        // This outer coroutine is stored in locationUpdatesJob, so backgrounding while the
        // capability check runs cancels it before it starts updates.
        val job = launch(start = CoroutineStart.LAZY) {
            // Make sure we can actually request the updates.
            val locationRequest = LocationRequest.Builder(1000L).apply {
                setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            }.build()

            val (error, _) = checkForErrorInLocationCapabilities(
                context = appContext,
                locationRequest = locationRequest,
                locationDisclaimerManager = locationDisclaimerManager
            )

            // Any capability error, including permission, services or disclaimer state, leaves
            // currentLocation unchanged and starts no listener; a later event retries.
            if (error != null) {
                Timber.tag(this@FusedLocationApiHelper.hubLogTag).i("Severe weather foreground: Location Capability error: $error")
                return@launch
            }

            // do a one-time shot of location, but don't wait long for it.
            currentLocation =
                fusedLocationProvider.getLastKnownLocationOrNull(maxWaitTime = 1000L)

            // tell the provider to listen for updates
            ensureActive()
            requestUpdates()
        }
        locationUpdatesJob = job
        job.start()
    }

    /**
     * Start listening for location updates, cancelling any previous listener. Updates are started
     * and stopped through foregrounding/backgrounding events.
     */
    private fun requestUpdates() {
        // Cancelling first keeps at most one listener collecting into onNewLocationData; without
        // it, a repeated start would deliver every location twice.
        locationUpdatesJob?.cancel()

        val locationRequest = getLocationRequest()
        // Runs under the SupervisorJob, so a failure in this listener does not cancel other
        // coroutines launched from this helper, such as the severe weather work.
        locationUpdatesJob = launch {
            fusedLocationProvider.receiveLocationUpdates(
                locationRequest = locationRequest,
                callback = this@FusedLocationApiHelper::onNewLocationData
            )
        }
    }

    /**
     * When the activity becomes hidden / backgrounded, we can cancel our location updates, as
     * there's no point in keeping those running.
     */
    private fun disconnect() {
        locationUpdatesJob?.cancel()
        locationUpdatesJob = null
    }

    /**
     * Build a LocationRequest object with a certain set of parameters
     * that we check our location against
     */
    private fun getLocationRequest(): LocationRequest {
        // Asks for roughly one update every 120000 ms (2 minutes) at balanced power, while
        // accepting batched or shared updates as often as every 15000 ms.
        return LocationRequest.Builder(UPDATE_INTERVAL).apply {
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            setMinUpdateIntervalMillis(FASTEST_INTERVAL)
        }.build()
    }

    /**
     * When we get new location data
     */
    internal fun onNewLocationData(newLocation: Location?) {
        // The callback may be passed null, and then currentLocation is cleared and a null location
        // is sent to Braze.
        Timber.tag(hubLogTag).i("Severe weather foreground: Received periodic Location update: $newLocation")

        // Update the current user location
        currentLocation = newLocation
        brazeFollowMeManager.sendUserGeoHashToBraze(newLocation)

        // Handle severe weather
        launch {
            doSevereWeatherWork()
        }
    }

    /**
     * OK, when we're here we should already have the location, and be in the background dispatcher
     * of a coroutine scope, so just do the work.
     */
    private suspend fun doSevereWeatherWork() {
        // If we couldn't find the location, then we can skip the rest.
        val safeLocation = currentLocation
        if (safeLocation == null) {
            Timber.tag(LOG_TAG).w("Severe weather foreground: Couldn't get a location!")

            return
        }

        // Make sure we have an up-to-date Zip code first
        val zipCode = twcAlertManager.getZipForLocation(safeLocation)
        // A null zip leaves the Braze current zip as it was, rather than clearing it.
        if (zipCode != null) {
            brazeFollowMeManager.updateBrazeCurrentZip(zipCode)
        }

        // 1. do we need to do a Follow Me message
        if (severeWeatherStore.isFollowMeEnabled) {
            // A blank but non-null zip has already been sent to Braze above, but it skips the
            // Follow Me message.
            if (!zipCode.isNullOrBlank()) {
                brazeFollowMeManager.executeFollowMeWeather(zipCode)
            }
        }

        // 2. do we need to update the storm approaching alert?
        if (severeWeatherStore.isStormApproachingEnabled) {
            twcAlertManager.updateStormAlertRegistrationIfNeeded(safeLocation)
        }

        // 3. do we need to update the lightning nearby alert?
        if (severeWeatherStore.isLightningNearbyEnabled) {
            twcAlertManager.updateLightningAlertRegistrationIfNeeded(safeLocation)
        }
    }
}
