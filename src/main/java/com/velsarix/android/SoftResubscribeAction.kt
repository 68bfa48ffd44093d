/*
 * Ends a soft unsubscribe. If the stored flag is set, it tracks a resubscribe event and clears the
 * flag; otherwise it only logs. A missing flag reads as false.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction

internal object SoftResubscribeAction : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (!sdk.settings.store.getValue(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)) {
            PushLogger.logger.info("The user is not in a soft unsubscribe status.")
        } else {
            PushLogger.logger.info("The user's notifications have been resumed.")
            sdk.eventManager.trackEvent(PNTrackedEventAction.SOFT_RESUBSCRIBE)
            // The flag is cleared after tracking, so a second call only logs and sends no
            // duplicate event.
            sdk.settings.store.putValue(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)
        }
    }
}
