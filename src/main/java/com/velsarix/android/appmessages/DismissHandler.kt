/*
 * Turns the dismissal of an AppMessageView into manager state changes, and on a real close also
 * into a close event and a lifecycle interaction callback.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNTrackedEvent

internal interface DismissHandler {
    fun onDismiss(view: AppMessageView) {
        // The default implementation assumes the implementer is AppMessageWrapper; any other
        // implementer fails this cast.
        val message = this as AppMessageWrapper
        run {
            if (message.presenter.displayedMessage != null) {
                // The storing flag tells dismissCurrent whether a message is held after
                // backgrounding. In that case neither the close event nor the close interaction is
                // reported.
                message.presenter.dismissCurrent(message.presenter.storedMessage != null)
                if (message.presenter.storedMessage == null) {
                    message.presenter.sdk.applicationConfigProvider.cachedConfig()?.let {
                        val appMessage = message.message
                        val presenter = message.presenter

                        if (it.sdkIamCloseEventEnabled) {
                            val event = PNTrackedEvent.create(presenter.context, PNTrackedEventAction.IAM_CLOSE)
                            event.applyAppMessageData(appMessage)
                            presenter.eventManager.enqueueEvent(event)
                        }
                    }

                    // Forward the close interaction to the lifecycle callbacks
                    message.presenter.sdk.appMessageLifecycleCallbacks?.onPushSDKDidReceiveAppMessageInteraction(
                        PNAppMessageInteraction.createForCloseInteraction(message.message),
                        message.message
                    )
                }
            }
        }
    }
}
