/*
 * Shows a location-permission disclaimer screen, picks which disclaimer fragment to host from the
 * current permission status and an intent flag, and forwards user actions and permission results
 * to LocationDisclaimerViewModel. The view model answers through two streams: events, which the
 * activity turns into finish results, system-settings navigation, permission prompts or closing
 * the app, and view state, which shows or hides the quit button. The rationale flag is sampled in
 * askForLocationPermission before the prompt and read again in
 * onLocationPermissionRequestFinished, so the two steps must run in that order.
 */
package com.torneren.android.feature_location_disclaimer.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feature_location_disclaimer.R
import com.torneren.android.app.feature_location_disclaimer.databinding.ActivityDisclaimerBinding
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_location_disclaimer.domain.CheckLocationPermissions
import com.torneren.android.feature_location_disclaimer.presentation.Event
import com.torneren.android.feature_location_disclaimer.presentation.LocationDisclaimerViewModel
import com.torneren.android.feature_location_disclaimer.presentation.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LocationDisclaimerActivity: HTVActivity() {
    private lateinit var binding: ActivityDisclaimerBinding
    override val mobileAdhesionAdContainerId: Int? = null

    private val viewModel: LocationDisclaimerViewModel by viewModel()
    private val checkLocationPermissions: CheckLocationPermissions by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDisclaimerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)


        // The key matches the one written by createIntent; without the extra the screen assumes
        // background permission is not needed.
        val needsBgLocationPermissionToo = intent.getBooleanExtra("need_bg_permission", false)
        Timber.tag(LOG_TAG).d("needsBgLocationPermissionToo: $needsBgLocationPermissionToo")
        showDisclaimerFragment(needsBgLocationPermissionToo)

        binding.disclaimerQuit.setOnClickListener {
            viewModel.onLocationLaterClicked()
        }
        // Events and view state are observed only after the fragment is chosen, so
        // isCurrentDisclaimerDismissable is already set on the view model.
        doOnChange(viewModel.events, ::handleEvent)
        doOnChange(viewModel.viewState, ::handleViewState)
    }

    internal fun handleViewState(viewState: ViewState) {
        binding.disclaimerQuit.isVisible = viewState.isDismissable
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    internal fun handleEvent(event: Event) {
        when (event) {
            is Event.CloseActivity -> finishActivityWithCode(event.resultCode)
            Event.OpenAppSystemSettings -> navigator.openAppSystemSettings(this)
            // Settings are opened first, then the screen finishes with RESULT_OK so the caller
            // regards the request as handled.
            Event.CloseActivityAndOpenAppSystemSettings -> {
                navigator.openAppSystemSettings(this)
                finishActivityWithCode(Activity.RESULT_OK)
            }
            Event.AskLocationPermissions -> askForLocationPermission()
            Event.CloseApp -> navigator.closeApplication(this)
            is Event.EndRequest -> finishActivityWithCode(event.resultCode)
            // A permanently denied permission ends the request with RESULT_CANCELED.
            Event.EndRequestWithLocationPermanentlyDenied -> finishActivityWithCode(Activity.RESULT_CANCELED)
        }
    }

    private fun showDisclaimerFragment(needsBgLocationPermissionToo: Boolean) {
        // Adding only into an empty container keeps a fragment restored after recreation instead
        // of stacking a second one on top.
        if (supportFragmentManager.findFragmentById(R.id.disclaimerRoot) == null) {
            val fragment = createDisclaimerFragment(needsBgLocationPermissionToo)
            // Only the full disclaimer can be dismissed; the update fragment cannot.
            viewModel.isCurrentDisclaimerDismissable = fragment is LocationDisclaimerFragment
            supportFragmentManager.beginTransaction().add(R.id.disclaimerRoot, fragment).commit()
        }
    }

    /**
     * Example: foreground granted, background missing, flag true, so neither check matches and
     * LocationDisclaimerFragment is returned with needBackgroundLocationPermission set to true.
     */
    private fun createDisclaimerFragment(needsBgLocationPermissionToo: Boolean): Fragment {

        val permissionStatus = checkLocationPermissions.execute()

        if(permissionStatus.foregroundLocationPermission && permissionStatus.backgroundLocationPermissions){
            // Foreground and background permissions are already granted,
            // so show the update fragment instead of the disclaimer.

            return LocationDisclaimerUpdateFragment()
        }

        if(permissionStatus.foregroundLocationPermission && needsBgLocationPermissionToo.not()){
            // Foreground permission is granted and background permission
            // isn't needed, so show the update fragment too.

            return LocationDisclaimerUpdateFragment()
        }

        // Default case, whatever the LocationDisclaimerFragment scenario is.

        return LocationDisclaimerFragment().also {
            it.needBackgroundLocationPermission = needsBgLocationPermissionToo
        }
    }


    private fun finishActivityWithCode(resultCode: Int) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode)
        finish()
    }

    private fun askForLocationPermission() {
        // Recorded before the prompt so it can be compared with the value read after the user
        // answers.
        shouldShowRationaleBeforePrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        requestLocationPermission(47)

    }

    override fun onLocationPermissionRequestFinished(requestCode: Int) {
        // The before and after rationale values together let the view model tell a plain denial
        // from a permanent one.
        val shouldShowRationaleAfterPrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        viewModel.onPermissionRequestFinished(shouldShowRationaleBeforePrompt, shouldShowRationaleAfterPrompt)
    }

    override fun onBackPressed() {
        // Back presses are ignored on this screen.
    }


    /**
     * Holds the pre-prompt rationale value between askForLocationPermission and the permission
     * callback.
     */
    private var shouldShowRationaleBeforePrompt = false

    companion object {
        /**
         * Callers should start the screen through this so the background-permission flag uses the
         * key read in onCreate.
         */
        fun createIntent(context: Context, needBgPermissionToo: Boolean) = Intent(context, LocationDisclaimerActivity::class.java).also {
            it.putExtra("need_bg_permission", needBgPermissionToo)
        }
    }

}
