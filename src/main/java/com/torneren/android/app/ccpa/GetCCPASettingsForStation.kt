/*
 * Builds CCPA station settings from the current app config and returns Left with an
 * IllegalStateException when no config is loaded. Missing link text and URLs become empty strings,
 * so a blank cloud-function URL makes the consent check skip the remote call.
 */
package com.torneren.android.app.ccpa

import com.elnefen.android.hub.Either
import com.torneren.android.app.application.appconfig.AppConfigManager

class GetCCPASettingsForStation constructor(private val appConfigManager: AppConfigManager) {
	fun execute(): Either<Throwable, CCPAStationSettings> {
		val appConfig = appConfigManager.appConfig
		if (appConfig == null) {
			return Either.Left(IllegalStateException("Could not get AppConfig"))
		}
		return Either.Right(
			CCPAStationSettings(
				ccpaEnabled = appConfig.ccpa_enabled,
				buttonText = appConfig.ccpa_linktext ?: "",
				buttonUrl = appConfig.ccpa_appurldroid ?: "",
				dataPrivacyCloudFunction = appConfig.dp_cf,
				dataPrivacyCloudFunctionUrl = appConfig.dp_cf_url ?: ""
			)
		)
	}
}
