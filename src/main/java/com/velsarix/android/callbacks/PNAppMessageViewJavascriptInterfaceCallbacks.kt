/*
 * Callback contract that a message's JavaScript bridge uses to pass decoded interactions, internal
 * messages and decode failures back to its view, and to ask which message is currently shown.
 */
package com.velsarix.android.callbacks

import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction
import com.velsarix.android.models.PNAppMessageInternalResponse

/**
 * What a message's JavaScript bridge reports to the view that shows the message.
 */
internal interface PNAppMessageViewJavascriptInterfaceCallbacks {
    fun appMessageViewDidFailToDecodeJavascriptMessage(message: String, error: Throwable)
    fun appMessageViewDidReceiveJavascriptInternalMessage(message: PNAppMessageInternalResponse)
    fun appMessageViewDidReceiveJavascriptMessage(message: PNAppMessageInteraction)
    fun currentAppMessage(): PNAppMessage
}
