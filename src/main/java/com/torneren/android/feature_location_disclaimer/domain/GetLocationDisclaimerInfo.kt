/*
 * Builds the location disclaimer's text and version from the app config, falling back to a bundled
 * string resource and -1 when a value or the whole config is absent.
 */
package com.torneren.android.feature_location_disclaimer.domain

import android.content.Context

import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_location_disclaimer.R

class GetLocationDisclaimerInfo (
    private val appContext: Context,
    private val appConfigManager: AppConfigManager
) {

    fun execute(): LocationDisclaimerData {
        val appConfig = appConfigManager.appConfig
        val disclaimerBody = appConfig?.location_disclaimer
            ?: appContext.getString(R.string.location_disclaimer_body_text)
        // The fallbacks are independent, so a config that lacks the text still passes on its
        // version.
        val disclaimerVersion = appConfig?.location_disclaimer_version ?: -1

        return LocationDisclaimerData(
            disclaimerVersion = disclaimerVersion,
            disclaimerText = disclaimerBody
        )
    }
}
