/*
 * Builds a news-tip email draft with the configured tip address, a localized subject and an empty
 * body. A missing config or address yields an empty recipient.
 */
package com.torneren.android.app.feature_settings.domain

import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.domain.models.EmailDraft
import com.torneren.android.app.utils.ResourceProvider

class GetSendTipsEmailInfo(
    private val configManager: AppConfigManager,
    private val resourceProvider: ResourceProvider
) {
    fun execute(): EmailDraft {
        return EmailDraft(
            emailAddress = configManager.appConfig?.email_newstip ?: "",
            emailSubject = resourceProvider.getString(R.string.settings_tip),
            emailBody = ""
        )
    }
}
