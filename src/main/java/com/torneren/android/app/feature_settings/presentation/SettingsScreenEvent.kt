/*
 * One-shot actions the settings view model asks its screen to perform: opening other screens or
 * dialogs, dialing, sending emails, opening a browser and showing toasts. Each event carries the
 * data the screen needs for that action.
 */
package com.torneren.android.app.feature_settings.presentation

import com.torneren.android.app.feature_settings.domain.models.EmailDraft

sealed interface SettingsScreenEvent {
    object OpenPushConfigScreen : SettingsScreenEvent
    object OpenArticleHistoryTestScreen : SettingsScreenEvent
    data class OpenFeatureEnvInputDialog(val featureDomain: String) : SettingsScreenEvent

    data class DialNumber(val phoneNumber: String) : SettingsScreenEvent
    data class SendTipEmail(val emailDraft: EmailDraft) : SettingsScreenEvent
    data class SendBugReportEmail(val emailDraft: EmailDraft) : SettingsScreenEvent
    data class LaunchExternalBrowser(val url: String) : SettingsScreenEvent
    data class ShowToast(val message: String) : SettingsScreenEvent
}
