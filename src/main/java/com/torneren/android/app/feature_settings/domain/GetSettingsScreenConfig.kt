/*
 * Gathers the phone number, CCPA text and links that the settings screen shows from the loaded app
 * config. Each value falls back to an empty string when the config or the field is absent.
 */
package com.torneren.android.app.feature_settings.domain

import android.content.Context
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.domain.models.SettingsScreenConfig
import com.torneren.android.app.utils.DeviceIdProvider

class GetSettingsScreenConfig(
    private val context: Context,
    private val appConfigManager: AppConfigManager,
    private val deviceIdProvider: DeviceIdProvider
) {
    fun execute(): SettingsScreenConfig {
        val appConfig = appConfigManager.appConfig
        val deviceId = deviceIdProvider.getDeviceId(context)

        // The CCPA text is kept only when the ccpa_nav flag is set. Otherwise, or with no config,
        // it is empty.
        val ccpaText = appConfig?.run { if (ccpa_nav) ccpa_navtext else "" } ?: ""
        // Appends the device id as the coreappand query parameter, so base U with id D becomes
        // U?coreappand=D.
        val ccpaUrl = appConfig?.ccpa_appurldroid?.let { url ->
            "$url?coreappand=$deviceId"
        } ?: ""

        return SettingsScreenConfig(
            stationPhoneNumber = appConfig?.station_phone ?: "",
            ccpaText = ccpaText,
            ccpaUrl = ccpaUrl,
            privacyPolicyUrl = appConfig?.connect_privacy_url ?: "",
            termsAndConditionsUrl = appConfig?.connect_terms_url ?: ""
        )
    }
}
