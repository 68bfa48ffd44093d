/*
 * Adapts the ComscoreConsent interface to ComscoreWrapper: updatePersistentLabels forwards
 * straight to the wrapper and adds no logic of its own.
 */
package com.torneren.android.app.consent.adapters

import com.torneren.android.app.ads_analytics.ComscoreWrapper
import com.torneren.android.app.domain.ComscoreConsent

class ComscoreConsentImpl(
    private val comscoreWrapper: ComscoreWrapper
) : ComscoreConsent {

    override fun updatePersistentLabels() {
        comscoreWrapper.updatePersistentLabels()
    }
}
