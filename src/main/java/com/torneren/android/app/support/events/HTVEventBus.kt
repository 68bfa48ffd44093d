/*
 * Extends the GreenRobot EventBus so that posts, sticky posts, registrations and unregistrations
 * each write a Timber log line before calling the base bus. A lazily created shared instance is
 * exposed as default. The post methods take a sender only to name it in the log. logEventReceived
 * lets subscribers record delivery themselves. Registration is skipped when the subscriber is
 * already registered, and that check is made against the shared instance.
 */
package com.torneren.android.app.support.events

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent
import timber.log.Timber

class HTVEventBus : EventBus() {

    companion object {
        @JvmStatic
        val default: HTVEventBus by lazy {
            HTVEventBus()
        }

        @JvmStatic
        fun logEventReceived(receiver: Any, event: Any) {
            val message = "${event.LOG_TAG} received by ${receiver.LOG_TAG}"
            Timber.tag(this.LOG_TAG).v(message)
        }
    }

    init {
        Timber.tag(this.LOG_TAG).d("HTVEventBus instance created.")
    }

    private fun logPost(sender: Any?, event: Any, stickyEvent: Boolean) {
        // A NoSubscriberEvent gets its own verbose message and returns early, with no sender or
        // sticky marker.
        if (event is NoSubscriberEvent) {
            val message = "No subscribers registered for ${event.LOG_TAG}"

            Timber.tag(this.LOG_TAG).v(message)

            return
        }

        val senderDescription = if (sender == null) "UNKNOWN" else sender.LOG_TAG

        val stickyDescription = if (stickyEvent) "[Sticky]" else ""

        val message = "${event.LOG_TAG} posted by $senderDescription $stickyDescription"
        Timber.tag(this.LOG_TAG).d(message)
    }

    private fun logRegister(subscriber: Any) {
        val message = "Registered subscriber: ${subscriber.LOG_TAG}"
        Timber.tag(this.LOG_TAG).v(message)
    }

    private fun logUnregister(subscriber: Any) {
        val message = "Unregistered subscriber: ${subscriber.LOG_TAG}"
        Timber.tag(this.LOG_TAG).v(message)
    }

    fun post(sender: Any, event: Any) {
        logPost(sender, event, false)
        super.post(event)
    }

    fun postSticky(sender: Any, event: Any) {
        logPost(sender, event, true)
        super.postSticky(event)
    }

    override fun register(subscriber: Any) {
        // This asks default rather than this bus. Re-registering on the base EventBus throws, so
        // this early return turns a repeat call into a log line.
        if (default.isRegistered(subscriber)) {

            val message = "Tried to subscribe to object ${subscriber.LOG_TAG} but it's already subscribed"
            Timber.tag(this.LOG_TAG).v(message)


            return
        }

        logRegister(subscriber)
        super.register(subscriber)
    }

    @Synchronized
    override fun unregister(subscriber: Any) {
        logUnregister(subscriber)
        super.unregister(subscriber)
    }
}
