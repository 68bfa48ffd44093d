/*
 * Runs the alert settings screen, where the three switches mirror the settings store. Each user
 * change goes through onSwitchChanged, which checks notifications and the location permission
 * before applySwitch sends the request and redraws the switches from the store. When location is
 * missing, the switch is parked in switchWaitingForPermission. The permission result goes to the
 * view model, and its events come back to handleEvent, which either sends the parked switch's
 * request or restores the stored state. Code sets the switches only through showStoredState, which
 * detaches their listeners while it writes; the zip boxes are filled on creation and written back
 * only when Save is tapped.
 */
package com.torneren.android.app.feature_severe_weather

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.domain.WeatherAlertsEnabler
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.feature_location_disclaimer.presentation.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.torneren.android.app.R as AppR

/**
 * The severe weather alerts settings: follow-me weather, storm approaching and lightning nearby
 * (registered with the TWC push API through WeatherAlertsEnabler), and up to three more zips for
 * Braze. Turning an alert on asks for the location permission first when it is missing.
 */
class SevereWeatherAlertsActivity : HTVMainAppbarActivity() {

    companion object {
        const val EXTRA_ASK_LOCATION = "askLocation"
        private const val LOCATION_REQUEST_CODE = 48
    }

    override val appbarId = R.id.severeWeatherAppbar
    override val actionbarTrayId: Int? = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId = R.id.ad_frag_container

    private val viewModel: SevereWeatherAlertsViewModel by viewModel()
    private val weatherAlertsEnabler: WeatherAlertsEnabler by inject()
    private val severeWeatherStore: SevereWeatherStore by inject()
    private val brazeAnalytics: BrazeAnalytics by inject()

    private lateinit var followMeSwitch: SwitchCompat
    private lateinit var stormSwitch: SwitchCompat
    private lateinit var lightningSwitch: SwitchCompat
    private lateinit var loadingView: View
    /**
     * The three zip boxes in screen order; the stored zip at index i goes into box i.
     */
    private lateinit var zipBoxes: List<EditText>

    /** The switch whose turning on waits for the location permission request. */
    private var switchWaitingForPermission: SwitchCompat? = null
    /**
     * Whether the rationale would have been shown before the prompt opened, kept so it can be
     * compared with the value after it.
     */
    private var shouldShowRationaleBeforePrompt = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_severe_weather)
        handleTopAndBottomInsets(requireViewById(R.id.mainContentContainer))
        setupAppbar(false, false, getString(AppR.string.severe_weather_title))
        setupMobileAdhesionAd()

        requireViewById<TextView>(R.id.severeWeatherHeaderTV).setText(AppR.string.severe_weather_header)
        requireViewById<TextView>(R.id.severeWeatherDescriptionTv).setText(AppR.string.severe_weather_description)
        followMeSwitch = requireViewById(R.id.followMeSwitch)
        stormSwitch = requireViewById(R.id.stormapproaching_Switch)
        lightningSwitch = requireViewById(R.id.lightningnearby_switch)
        loadingView = requireViewById(R.id.severeWeather_loadingUI)
        zipBoxes = listOf(R.id.zipBox1, R.id.zipBox2, R.id.zipBox3).map { requireViewById(it) }

        showStoredState()
        // Stored zips fill the boxes from the first one on; getOrNull drops any beyond the third,
        // and a null array leaves every box empty.
        severeWeatherStore.severeWeatherZips?.forEachIndexed { i, zip -> zipBoxes.getOrNull(i)?.setText(zip) }
        requireViewById<Button>(R.id.saveBt).setOnClickListener { saveZips() }

        doOnChange(viewModel.events, ::handleEvent)

        // With the askLocation extra and no permission, the prompt opens at once with no switch
        // parked, so its result can only redraw the stored state.
        if (intent.getBooleanExtra(EXTRA_ASK_LOCATION, false) && !hasLocationPermissions()) {
            askForLocationPermission(null)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    private fun showStoredState() {
        // Listeners come off first, because setting isChecked with them attached would call
        // onSwitchChanged and send a toggle request for each stored value.
        listOf(followMeSwitch, stormSwitch, lightningSwitch).forEach { it.setOnCheckedChangeListener(null) }
        followMeSwitch.isChecked = severeWeatherStore.isFollowMeEnabled
        stormSwitch.isChecked = severeWeatherStore.isStormApproachingEnabled
        lightningSwitch.isChecked = severeWeatherStore.isLightningNearbyEnabled
        listOf(followMeSwitch, stormSwitch, lightningSwitch).forEach { it.setOnCheckedChangeListener(::onSwitchChanged) }
    }

    private fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        // The listener is only ever set on the three SwitchCompat views, so the cast holds.
        val switch = button as SwitchCompat
        // Turning on needs notifications: if they are off, the switch is put back and the dialog
        // offers the app's system settings. Turning off skips both checks and goes straight to
        // applySwitch.
        if (isChecked && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showStoredState()
            PushRevokedDialog(this) { navigator.openAppSystemSettings(this) }.show()
            return
        }
        // The switch stays on while the prompt is open; handleEvent later sends its request or
        // puts it back.
        if (isChecked && !hasLocationPermissions()) {
            askForLocationPermission(switch)
            return
        }
        // Reached only on the way to turning a switch on, never when turning one off.
        if (isChecked) viewModel.acceptDisclaimerFromOnboarding()
        applySwitch(switch, isChecked)
    }

    /** Sends the switch's new state; a refused request puts the switch back as stored. */
    private fun applySwitch(switch: SwitchCompat, enabled: Boolean) {
        loadingView.visibility = View.VISIBLE
        launch {
            // done is false when the storm or lightning call reports failure; the follow-me call
            // is counted as done in every case.
            val done = when (switch) {
                followMeSwitch -> true.also { weatherAlertsEnabler.toggleSevereWeatherAlerts(enabled, true) }
                stormSwitch -> weatherAlertsEnabler.toggleStormApproachingAlerts(enabled, true, true)
                else -> weatherAlertsEnabler.toggleLightningNearbyAlerts(enabled, true, true)
            }
            // The spinner, the toast and the switches are all touched on Dispatchers.Main.
            withContext(Dispatchers.Main) {
                loadingView.visibility = View.GONE
                if (!done) showHtvToast(getString(AppR.string.severe_weather_request_failed))
                // The switches are redrawn from the store whether or not the request went through.
                showStoredState()
            }
        }
    }

    private fun saveZips() {
        // Boxes are trimmed and only valid zips are kept, so the saved array can be shorter than
        // three: if only boxes 1 and 3 pass, two zips are saved, and the next onCreate puts them
        // in boxes 1 and 2.
        val zips = zipBoxes.map { it.text.toString().trim() }.filter { DataUtils.isValidZip(it) }
        severeWeatherStore.severeWeatherZips = zips.toTypedArray()
        brazeAnalytics.refreshUserSevereWeatherZips()
        showHtvToast(getString(AppR.string.severe_weather_zips_saved))
    }

    private fun askForLocationPermission(switch: SwitchCompat?) {
        switchWaitingForPermission = switch
        shouldShowRationaleBeforePrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        requestLocationPermission(LOCATION_REQUEST_CODE)
    }

    /**
     * requestCode is not read; every finished location request is reported to the view model with
     * the rationale values from before and after the prompt.
     */
    override fun onLocationPermissionRequestFinished(requestCode: Int) {
        val shouldShowRationaleAfterPrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        viewModel.onPermissionRequestFinished(shouldShowRationaleBeforePrompt, shouldShowRationaleAfterPrompt)
    }

    private fun handleEvent(event: Event) {
        // The parked switch is taken and cleared before the event is handled, so no later event
        // can act on it again.
        val switch = switchWaitingForPermission
        switchWaitingForPermission = null
        // Only an OK result with the permission now held sends the parked switch's request. A null
        // switch, as with the askLocation prompt, or any other result redraws the stored state.
        when (event) {
            is Event.EndRequest -> if (event.resultCode == Activity.RESULT_OK && hasLocationPermissions() && switch != null) {
                applySwitch(switch, true)
            } else showStoredState()
            // Permanent denial puts the switch back and opens the app's system settings, where the
            // permission can still be granted.
            Event.EndRequestWithLocationPermanentlyDenied -> {
                showStoredState()
                navigator.openAppSystemSettings(this)
            }
            else -> showStoredState()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the screen, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
