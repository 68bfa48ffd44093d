package com.velsarix.android.appmessages

import com.velsarix.android.PNScheduledTimer
import com.velsarix.android.PushLogger

class MaxDisplayTimeTimerHandler(
    private val receiver: AppMessageManager
) : Function1<PNScheduledTimer, Unit> {

    override fun invoke(timer: PNScheduledTimer) {
        PushLogger.logger.verbose("[n] Auto dismiss")
        // Passes false when the display timer expires rather than when the user dismisses.
        receiver.dismissCurrent(false)
    }
}
