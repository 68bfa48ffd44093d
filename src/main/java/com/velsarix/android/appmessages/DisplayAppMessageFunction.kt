/*
 * Timer tick that, under the manager's lock, shows the message picked by selectEligibleMessage
 * when nothing is displayed. Session start messages are excluded here, since the load handler
 * queues and shows those itself.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.RepeatingTimer
import com.velsarix.android.enums.PNSessionScope

internal class DisplayAppMessageFunction(private val receiver: AppMessageManager) : Function1<RepeatingTimer, Unit> {

    override fun invoke(timer: RepeatingTimer) {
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
