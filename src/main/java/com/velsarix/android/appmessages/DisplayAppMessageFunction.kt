package com.velsarix.android.appmessages

import com.velsarix.android.PNScheduledTimer
import com.velsarix.android.enums.PNSessionScope

/**
 * Timer callback that shows one eligible message, excluding session-start messages, which are
 * handled by the load handler.
 */
class DisplayAppMessageFunction(private val receiver: AppMessageManager) : Function1<PNScheduledTimer, Unit> {

    override fun invoke(timer: PNScheduledTimer) {
        // Holding the lock keeps the displayed-message check and the show call together.
        synchronized(receiver.lock) {
            if (receiver.displayedMessage === null) {
                val message =
                    receiver.selectEligibleMessage(receiver.messages.filter { message ->
                        message.scope != PNSessionScope.SESSION_START
                    })
                message?.let {
                    receiver.showNextMessage(message)
                }
            }
        }
    }
}
