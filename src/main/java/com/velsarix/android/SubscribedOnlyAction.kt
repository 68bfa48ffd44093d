/*
 * Wraps an SDK action so that it runs only when the user is subscribed; otherwise it logs a
 * warning and returns without calling the action.
 */
package com.velsarix.android

internal class SubscribedOnlyAction(private val action: (PushSDK) -> Unit) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        if (!sdk.settings.isSubscribed()) {
            PushLogger.logger.warn("User is not currently subscribed and can not use this method.")
            return
        }

        action(sdk)
    }
}
