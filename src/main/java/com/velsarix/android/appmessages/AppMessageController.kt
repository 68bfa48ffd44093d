/*
 * Ties the in-app message manager to the rest of the SDK. It holds a stored message and a pending
 * list and owns the repeating scheduler. It also takes triggers, interactions and requests to
 * present a message.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.RepeatingTimer
import com.velsarix.android.models.PNAppMessage
import com.velsarix.android.models.PNAppMessageInteraction

/**
 * What the rest of the SDK uses of the in-app message controller (AppMessageManager).
 */
internal interface AppMessageController {
    var storedMessage: PNAppMessage?
    val pendingMessages: List<PNAppMessage>
    val scheduler: RepeatingTimer

    fun onEnterBackground()
    /**
     * The callback receives the manager itself together with any load error.
     */
    fun loadPromptMessages(callback: ((AppMessageManager, Throwable?) -> Unit)?)
    fun onTriggerCondition(key: String, value: String)
    fun handleInteraction(interaction: PNAppMessageInteraction)
    fun present(appMessage: PNAppMessage, ignoreDelay: Boolean)
    fun selectEligibleMessage(messages: List<PNAppMessage>): PNAppMessage?
    fun showNextMessage(nextMessage: PNAppMessage)
}
