/*
 * Extensions on any object that forward to HTVEventBus.default; when posting, the receiver goes
 * along as the sender.
 */
package com.torneren.android.app.support.events

/** Registers the receiver's @Subscribe methods with the app's event bus. */
fun Any.registerToEventBus() = HTVEventBus.default.register(this)

/**
 * Pair with every registerToEventBus on the same object.
 */
fun Any.unregisterFromEventBus() = HTVEventBus.default.unregister(this)

/** Posts [event] with the receiver as its sender. */
fun Any.postEvent(event: Any) = HTVEventBus.default.post(this, event)

/** Posts [event] and keeps it, so that subscribers registered later get it too. */
fun Any.postStickyEvent(event: Any) = HTVEventBus.default.postSticky(this, event)
