/*
 * Picks the next app message step. A stored message is shown at once. When migration is requested,
 * prompt messages are loaded. Otherwise an eligible pending message is shown, or the scheduler is
 * reset. With no controller it does nothing.
 */
package com.velsarix.android

import com.velsarix.android.appmessages.NoOpHandler

internal class StoredAppMessageHandler(private val sdk: PushSDK) : (Boolean) -> Unit {
    override fun invoke(shouldMigrateSubscription: Boolean) {
        val controller = sdk.appMessageController ?: return

        val storedMessage = controller.storedMessage

        if (storedMessage != null) {
            PushLogger.logger.verbose("Showing stored appmessage ${storedMessage.id}")

            // The field is cleared before presenting, so the same stored message cannot be picked
            // up again.
            controller.storedMessage = null

            controller.present(storedMessage, ignoreDelay = true)
        } else if (shouldMigrateSubscription) {
            controller.loadPromptMessages(NoOpHandler)
        } else {
            PushLogger.logger.verbose("Not showing stored appmessage")

            controller.selectEligibleMessage(controller.pendingMessages)?.let { selectedMessage ->
                controller.showNextMessage(selectedMessage)
            } ?: run {
                // No pending message is eligible, so the scheduler starts over.
                controller.scheduler.reset()
            }
        }
    }
}
