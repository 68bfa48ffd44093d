/*
 * Base class offering a persister factory for event queues.
 */
package com.velsarix.android.wrappers

import com.velsarix.android.EventManager
import com.velsarix.android.TrackedEventQueue
import com.velsarix.android.TrackedEventQueuePersister

/**
 * Base of the event manager: its queue property is written to local storage on each assignment.
 */
internal abstract class LocalStorageWrapper {
    /**
     * Because of the cast, only an EventManager subclass can call this without a
     * ClassCastException.
     */
    protected fun persistedAsType(initialValue: TrackedEventQueue) =
        TrackedEventQueuePersister(this as EventManager, initialValue)
}
