/*
 * Shows the updated location disclaimer together with the current location-permission status. It
 * has three buttons, and each one forwards its click to the activity-scoped view model. Every
 * view-state change redraws both the disclaimer text with links and the status line. The status
 * line is built from the foreground and background permission flags.
 */
package com.torneren.android.feature_location_disclaimer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feature_location_disclaimer.R
import com.torneren.android.app.feature_location_disclaimer.databinding.FragmentLocationDisclaimerUpdateBinding
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.feature_location_disclaimer.domain.LocationPermissionStatus
import com.torneren.android.feature_location_disclaimer.presentation.LocationDisclaimerViewModel
import com.torneren.android.feature_location_disclaimer.presentation.ViewState
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LocationDisclaimerUpdateFragment : Fragment() {
    private var _binding: FragmentLocationDisclaimerUpdateBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    private val activityViewModel: LocationDisclaimerViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLocationDisclaimerUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAgreeBt()
        setupAppSettingsBt()
        setupCloseAppBt()

        // Handled by onViewStateChanged, which redraws everything from the full state each time.
        viewLifecycleOwner.doOnChange(
            activityViewModel.viewState,
            ::onViewStateChanged
        )
    }

    override fun onDestroyView() {
        // Cleared before super so binding is unusable once the view is gone.
        _binding = null
        super.onDestroyView()
    }

    private fun onViewStateChanged(viewState: ViewState) {
        val stringResId = viewState.disclaimerData.disclaimerText
        // The cast requires the host activity to be an HTVActivity. Any other host makes it throw,
        // and so does a detached fragment whose activity is null.
        setStringWithHrefs(activity as HTVActivity, stringResId, binding.locationUpdateDisclaimerTV, false)
        setupLocationStatusText(viewState.permissionStatus)
    }

    private fun setupAgreeBt() {
        binding.locationUpdateAgreeBt.setOnClickListener {
            activityViewModel.onAgreeButtonClicked()
        }
    }

    private fun setupAppSettingsBt() {
        binding.locationUpdateAppSettingsBt.setOnClickListener {
            activityViewModel.onOpenAppSettingsButtonClicked()
        }
    }

    private fun setupCloseAppBt() {
        binding.locationUpdateCloseAppBt.setOnClickListener {
            activityViewModel.onCloseAppButtonClicked()
        }
    }

    private fun setupLocationStatusText(permissions: LocationPermissionStatus) {
        // Branch order matters. Background permission alone does not count: foreground=false with
        // background=true falls through to "Never (deny)". Foreground=true with background=false
        // gives "Allow only while using the app".
        val text = when {
            permissions.foregroundLocationPermission && permissions.backgroundLocationPermissions ->
                "Allow all the time"
            permissions.foregroundLocationPermission ->
                "Allow only while using the app"
            else -> "Never (deny)"
        }

        // The location_update_status resource must hold a format specifier for one string, which
        // receives the chosen label.
        binding.locationUpdateStatusTV.text = String.format(getString(R.string.location_update_status), text)
    }
}
