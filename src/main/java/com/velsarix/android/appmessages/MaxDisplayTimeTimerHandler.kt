/*
 * Timer callback that auto dismisses the current app message when the maximum display time fires,
 * passing false to dismissCurrent.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.RepeatingTimer
import com.velsarix.android.PushLogger

internal class MaxDisplayTimeTimerHandler(
    private val receiver: AppMessageManager
) : Function1<RepeatingTimer, Unit> {

    override fun invoke(timer: RepeatingTimer) {
        PushLogger.logger.verbose("[n] Auto dismiss")
        receiver.dismissCurrent(false)
    }
}
