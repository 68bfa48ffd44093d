/*
 * Handles the result of a flush: on failure it puts the sent events back, then purges expired
 * events, clears the flush lock, restarts the flush timer and flushes again right away if the
 * queue still holds more than 10 events.
 */
package com.velsarix.android

import com.velsarix.android.models.PNTrackedEvent

internal class EventQueueFlushHandler(
    private val eventManager: EventManager,
    private val pendingEvents: ArrayList<PNTrackedEvent>
) : (Result<Any>) -> Unit {
    override fun invoke(result: Result<Any>) {
        if (result.isFailure) {
            /**
             * Append the pending events back to the queue
             */
            val newQueue = eventManager.trackedEventQueue + pendingEvents
            // Failed events go after any events queued during the send.
            eventManager.trackedEventQueue = newQueue as ArrayList<PNTrackedEvent>
        }
        eventManager.purgeExpiredEvents()

        /**
         * Reset Flush Lock and restart the task
         */
        eventManager.isFlushing = false
        eventManager.flushTimer.start()

        if (eventManager.trackedEventQueue.isNotEmpty() && eventManager.trackedEventQueue.size > 10) {
            eventManager.flushQueue()
        }
    }

}
