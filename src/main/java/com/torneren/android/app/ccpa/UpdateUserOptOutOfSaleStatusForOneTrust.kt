package com.torneren.android.app.ccpa

/** Asks the CCPA cloud function whether this device opted out of sale, and keeps the answer. */
class UpdateUserOptOutOfSaleStatusForOneTrust(
    private val deviceId: String,
    private val repository: CCPARepository
) {
    suspend fun execute() {
        repository.updateUserOptOutStatus(deviceId)
    }
}
