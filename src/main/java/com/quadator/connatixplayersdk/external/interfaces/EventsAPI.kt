/*
 * Declares how a caller subscribes to or drops player event types, singly, in batches or all at
 * once.
 */
package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.models.EventType

interface EventsAPI {

    fun listenFor(event: EventType)

    fun listenForMore(events: List<EventType>)

    fun listenForAllEvents()

    fun remove(event: EventType)

    fun removeAllEvents()

}
