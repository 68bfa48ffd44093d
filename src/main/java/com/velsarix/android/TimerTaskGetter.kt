/*
 * Returns the given timer's listeners from a no-argument function as Any?.
 */
package com.velsarix.android

class TimerTaskGetter(val timer: RepeatingTimer): () -> Any? {
    override operator fun invoke():Any? {
        return timer.listeners
    }
}
