/*
 * Starts a soft unsubscribe. If the stored flag is not yet set, it tracks an unsubscribe event and
 * then sets the flag; otherwise it only logs, so repeated calls track the event just once.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction

internal object SoftUnsubscribeAction : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (sdk.settings.store.getValue(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)) {
            PushLogger.logger.info("The user is already in soft unsubscribe status.")
        } else {
            PushLogger.logger.info("The user's notifications have been paused.")
            sdk.eventManager.trackEvent(PNTrackedEventAction.SOFT_UNSUBSCRIBE)
            sdk.settings.store.putValue(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, true)
        }
    }
}
