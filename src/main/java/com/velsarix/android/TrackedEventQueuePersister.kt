/*
 * A property delegate that saves the tracked event queue to the settings store as JSON after each
 * assignment that changes its value.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import kotlinx.serialization.encodeToString

// Persists the tracked event queue whenever it changes
internal class TrackedEventQueuePersister(private val eventManager: EventManager, initialValue: TrackedEventQueue) : ObservableProperty<TrackedEventQueue>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: TrackedEventQueue, newValue: TrackedEventQueue) {
        // Skips the store write when the new queue equals the old one.
        if (oldValue != newValue) {
            val settings = eventManager.settings
            // The queue is read back through the event manager, converted to an array, encoded,
            // and stored under the tracked event queue key.
            val value = eventManager.trackedEventQueue.toTypedArray()
            settings.store.putValue(PNSettingsKey.TRACKED_EVENT_QUEUE.key, settings.json.encodeToString(value))
        }
    }
}
