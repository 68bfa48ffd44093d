/*
 * Holds pending commands without duplicates, plus the epoch-millis time they were last notified.
 */
package com.velsarix.android.networking

class SubscriberRegistry {
    val subscribers = mutableSetOf<PendingCommand>()
    var lastNotifiedAt: Long = 0

    fun subscribe(subscriber: PendingCommand) {
        subscribers.add(subscriber)
    }
}
