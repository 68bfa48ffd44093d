package com.torneren.android.feature_location_disclaimer.domain

/** The location disclaimer's text (HTML) and the version the user accepts with it. */
data class LocationDisclaimerData(val disclaimerVersion: Int, val disclaimerText: String)
