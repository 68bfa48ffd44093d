package com.velsarix.android

import com.velsarix.android.models.PNTrackedEvent

/**
 * Completion callback for sending one tracked event; successful sends leave the queue unchanged.
 */
internal class RequeueTrackedEvent(private val eventManager: EventManager, private val event: PNTrackedEvent) : (Result<Any>) -> Unit {
    override fun invoke(result: Result<Any>) {
        // Putting the event back at the front keeps it ahead of newer events on the next flush.
        if (result.isFailure) {
            // Put the event that failed to send back at the front of the queue
            eventManager.trackedEventQueue = (arrayListOf(event) + eventManager.trackedEventQueue) as TrackedEventQueue
        }
    }
}
