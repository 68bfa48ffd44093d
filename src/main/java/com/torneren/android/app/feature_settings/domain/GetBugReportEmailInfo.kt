/*
 * Builds a prefilled bug-report email. The recipient comes from the loaded app config, and the
 * subject joins the app name with a localized feedback label. The body leaves blank space for the
 * user's description, then lists the OS version, API level, app name and version, device model and
 * push token from the injected providers.
 */
package com.torneren.android.app.feature_settings.domain

import android.content.Context
import com.torneren.android.app.application.GetAppInformation
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.utils.DeviceInfoProvider
import com.torneren.android.app.utils.PushTokenProvider
import com.torneren.android.app.utils.ResourceProvider

class GetBugReportEmailInfo(
    private val context: Context,
    private val getAppInformation: GetAppInformation,
    private val configManager: AppConfigManager,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val pushTokenProvider: PushTokenProvider,
    private val resourceProvider: ResourceProvider
) {
    fun execute(): EmailDraft {
        val appInformationModel = getAppInformation.execute()
        // If no app config is loaded, or it has no feedback address, the draft gets an empty
        // recipient instead of failing.
        val feedbackEmail = configManager.appConfig?.email_feedback ?: ""
        return EmailDraft(
            emailAddress = feedbackEmail,
            emailSubject = "${appInformationModel.appName} ${resourceProvider.getString(R.string.settings_feedback)}",
            emailBody = """
            Please describe the issue you are having:



            In addition to your description, the following system information will help us diagnose the issue.

            Operating System Name: Android
            Operating System Version: ${deviceInfoProvider.getOsVersion()} (API ${deviceInfoProvider.getApiLevel()})
            App Name: ${appInformationModel.appName}
            App Version: ${appInformationModel.appVersionName}
            Phone Model = ${deviceInfoProvider.getDeviceName()}
            Device Push Token: ${pushTokenProvider.getPushToken(context)}
        """.trimIndent()
        )
    }
}
