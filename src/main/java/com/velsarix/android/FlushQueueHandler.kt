/*
 * Flushes the event manager's queue each time the repeating timer fires.
 */
package com.velsarix.android

internal class FlushQueueHandler(private val eventManager: EventManager) : (RepeatingTimer) -> Unit {
    override fun invoke(timer: RepeatingTimer) = eventManager.flushQueue()
}
