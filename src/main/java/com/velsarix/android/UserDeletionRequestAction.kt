/*
 * Tracks a user deletion request. On the first request only, it also sets the stored flag,
 * disables the SDK and exits with the deletion reason.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNExitReason
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction

object UserDeletionRequestAction : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        val applicationContext = sdk.applicationContext

        // Tracked on every call, even after deletion was already requested.
        sdk.eventManager.trackEvent(PNTrackedEventAction.USER_DELETION_REQUEST, null)

        val settings = PNSettingsManager.getInstance(applicationContext)

        if (!settings.isUserDeletionRequested()) {
            // The flag is written first, so a repeat call skips the disable and exit steps.
            settings.store.putValue(PNSettingsKey.UDR_STATUS.key, true)

            sdk.isEnabled = false
            sdk.handleExitWithReason(PNExitReason.UDR)
        }
    }
}
