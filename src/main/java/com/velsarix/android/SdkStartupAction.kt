/*
 * Runs against the given SDK and changes nothing unless a user deletion was requested.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey

/**
 * Reverts a user deletion request: the flag is cleared and the SDK enabled again.
 */
object SdkStartupAction : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (sdk.settings.isUserDeletionRequested()) {
            // The stored flag is cleared first, then the SDK is enabled again with no disabled
            // reason.
            sdk.settings.store.putValue(PNSettingsKey.UDR_STATUS.key, false)
            sdk.isEnabled = true
            sdk.disabledReason = null
        }
    }
}
