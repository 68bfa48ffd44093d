/*
 * Routes messages from an app message's JavaScript bridge to the app message manager, its view and
 * the SDK's lifecycle callbacks. Each instance is bound to one view, one manager and one app
 * message, which it reports as the current message. Internal messages act only on window resizing.
 * External interaction messages are dropped unless the manager has a display; otherwise their
 * action id decides whether to display, dismiss and track, or forward to the callbacks. Decode
 * failures are passed to the lifecycle callbacks and logged.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.PushLogger
import com.velsarix.android.callbacks.PNAppMessageViewJavascriptInterfaceCallbacks
import com.velsarix.android.enums.PNAppMessageActionIdentifier
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNAppMessageInteractionType
import com.velsarix.android.models.PNAppMessageInternalResponse
import com.velsarix.android.models.ResponseSource

internal class AppMessageJsCallbacks(
    private val view: AppMessageView,
    private val controller: AppMessageManager,
    private val appMessage: PNAppMessage
) : PNAppMessageViewJavascriptInterfaceCallbacks {
    companion object {
        private const val TAG = "n"
    }

    override fun currentAppMessage(): PNAppMessage = appMessage

    /**
     * The lifecycle callbacks are optional; when none are set, only the error log is written.
     */
    override fun appMessageViewDidFailToDecodeJavascriptMessage(
        message: String,
        error: Throwable
    ) {
        controller.sdk
            .appMessageLifecycleCallbacks
            ?.onPushSDKDidFailToProcessMessage(message, currentAppMessage())

        PushLogger.logger.error(
            "[$TAG] Error encountered while attempting to decode a JavascriptInterface " +
                    "message: ${error.message}. $message"
        )
    }

    override fun appMessageViewDidReceiveJavascriptInternalMessage(message: PNAppMessageInternalResponse) {
        when (message.source) {
            // Only WINDOW_RESIZE is acted on; every other source is ignored.
            ResponseSource.WINDOW_RESIZE -> view.processWindowResizeEvent(message)
            else -> return
        }
    }

    override fun appMessageViewDidReceiveJavascriptMessage(message: PNAppMessageInteraction) {
        PushLogger.logger.verbose(message.data.toString())

        // Don't forward any external messages if we don't have any active views
        val controllerView = controller.display
        if (controllerView == null) {
            PushLogger.logger.critical("[$TAG] No current app message listeners")
            return
        }

        when (message.id) {
            PNAppMessageActionIdentifier.PAGE_LOAD_COMPLETED -> {
                val activeView = controller.display
                if (activeView == null) {
                    PushLogger.logger.warn(
                        "[$TAG] PageLoadCompleted event received with no active " +
                                "PNAppMessageView. ${message.data}"
                    )
                    return
                }
                // The display is attempted only after the page reports its load is complete.
                activeView.tryDisplay()
            }
            PNAppMessageActionIdentifier.IAM_PRIMARY,
            PNAppMessageActionIdentifier.IAM_SECONDARY -> {
                var forwardToCallbacksOnly = false

                // Dismissal always happens here with false, before the callbacks are asked, so
                // their answer cannot change how the message is dismissed.
                controller.dismissCurrent(forwardToCallbacksOnly)

                // A CLOSE type counts as a close event, and it is tracked only when a cached
                // config exists; any other type is tracked as a click.
                if (message.type == PNAppMessageInteractionType.CLOSE) {
                    val cfg = controller.sdk
                        .applicationConfigProvider
                        .cachedConfig()

                    cfg?.also { conf -> controller.trackIamCloseEvent(currentAppMessage(), conf) }
                } else {
                    controller.trackIamClickEvent(currentAppMessage())
                }

                // A true result from the callbacks keeps the manager from handling the
                // interaction. With no callbacks set, the flag stays false and handleInteraction
                // runs.
                controller.sdk.appMessageLifecycleCallbacks?.let { callbacks ->
                    forwardToCallbacksOnly = callbacks
                        .onPushSDKDidReceiveAppMessageInteraction(
                            message,
                            currentAppMessage()
                        )
                }

                if (!forwardToCallbacksOnly) {
                    controller.handleInteraction(message)
                }
            }
            // Unlike the primary and secondary actions, a close dismisses, tracks and notifies the
            // callbacks, but ignores their result and never calls handleInteraction.
            PNAppMessageActionIdentifier.IAM_CLOSE -> {
                controller.dismissCurrent(false)

                val cfg = controller.sdk
                    .applicationConfigProvider
                    .cachedConfig()

                cfg?.also { conf -> controller.trackIamCloseEvent(currentAppMessage(), conf) }

                controller.sdk
                    .appMessageLifecycleCallbacks
                    ?.onPushSDKDidReceiveAppMessageInteraction(
                        message,
                        currentAppMessage()
                    )
            }
            // No dismissal or tracking is done for NONE; the message only reaches the callbacks.
            PNAppMessageActionIdentifier.NONE -> {
                // Forward this onto the callbacks
                controller.sdk
                    .appMessageLifecycleCallbacks
                    ?.onPushSDKDidReceiveAppMessageInteraction(
                        message,
                        currentAppMessage()
                    )

                PushLogger.logger.verbose("[$TAG] External message received: ${message.data}")
            }
            else -> {
                // Action ids not listed above are dropped without logging.
                return
            }
        }
    }
}
