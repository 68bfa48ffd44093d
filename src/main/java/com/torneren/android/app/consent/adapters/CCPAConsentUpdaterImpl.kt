package com.torneren.android.app.consent.adapters

import com.torneren.android.app.ccpa.UpdateUserOptOutOfSaleStatusForOneTrust
import com.torneren.android.app.domain.CCPAConsentUpdater

/** Adapts the domain CCPAConsentUpdater port to the OneTrust opt-out use case. */
class CCPAConsentUpdaterImpl(
    private val updaterUseCase: UpdateUserOptOutOfSaleStatusForOneTrust
) : CCPAConsentUpdater {
    override suspend fun execute() {
        updaterUseCase.execute()
    }
}
