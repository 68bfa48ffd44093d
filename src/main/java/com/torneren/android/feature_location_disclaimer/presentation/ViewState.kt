/*
 * Snapshot the view model posts on creation and on every resume, pairing the dismissable flag with
 * the disclaimer data and the current permission status.
 */
package com.torneren.android.feature_location_disclaimer.presentation

import com.torneren.android.feature_location_disclaimer.domain.LocationDisclaimerData
import com.torneren.android.feature_location_disclaimer.domain.LocationPermissionStatus

data class ViewState(
    val isDismissable: Boolean,
    val disclaimerData: LocationDisclaimerData,
    val permissionStatus: LocationPermissionStatus
)
