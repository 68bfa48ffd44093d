/*
 * Holds the recipient, subject and body of a prefilled email draft.
 */
package com.torneren.android.app.feature_settings.domain.models

data class EmailDraft(val emailAddress: String, val emailSubject: String, val emailBody: String)
