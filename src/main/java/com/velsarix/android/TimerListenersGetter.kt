/*
 * Wraps a timer's listeners in a no-argument function returning Any?.
 */
package com.velsarix.android

class TimerListenersGetter(val timer: RepeatingTimer): () -> Any? {
    override operator fun invoke(): Any? {
        return timer.listeners
    }
}
