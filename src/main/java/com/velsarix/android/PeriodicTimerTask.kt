/*
 * On each tick, bumps a run count shared by all instances, calls every listener, stops a
 * non-repeating timer, then runs the task.
 */
package com.velsarix.android

import java.util.TimerTask

class PeriodicTimerTask(val timer: RepeatingTimer, val task: (RepeatingTimer) -> Unit,val listeners: () -> Any?): TimerTask() {

    companion object { var runCount : Long = 0 }

    override fun run() {
        runCount ++
        for(listener in listeners() as Iterable<() -> Unit>)
            listener()
        if (!timer.repeat)
            timer.stop()
        task(timer)
    }
}
