/*
 * Timer callback that copies the shared PeriodicTimerTask run count into the transient session's
 * stored runtime on each tick.
 */
package com.velsarix.android.session

import com.velsarix.android.PeriodicTimerTask
import com.velsarix.android.RepeatingTimer

class SessionTimerAdvanceHandler(
    private val transientSession: TransientSession
) : (RepeatingTimer) -> Unit {
    override fun invoke(timer: RepeatingTimer) {
        transientSession.state.putValue("runtime", PeriodicTimerTask.runCount)
    }

}
