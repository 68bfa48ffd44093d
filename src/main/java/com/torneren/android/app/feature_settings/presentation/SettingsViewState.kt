package com.torneren.android.app.feature_settings.presentation

/**
 * What the settings screen shows; an empty serverLabelText means the production server.
 */
data class SettingsViewState(
    val stationPhoneNumber: String,
    val serverLabelText: String,
    val versionLabelText: String,
    val ccpaText: String
)
