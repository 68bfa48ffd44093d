/*
 * Holds the phone number, CCPA text and links that the settings screen displays, all as plain
 * strings.
 */
package com.torneren.android.app.feature_settings.domain.models

data class SettingsScreenConfig(
    val stationPhoneNumber: String,
    val ccpaText: String,
    val ccpaUrl: String,
    val privacyPolicyUrl: String,
    val termsAndConditionsUrl: String
)
