/*
 * Tests the app's event bus helpers on HTVEventBus.default under a plain Application, so none of
 * the app's start code runs. Each test instance has one subscriber that registers through
 * registerToEventBus. tearDown unregisters it and drops all sticky events, because the default bus
 * outlives the test. A leftover sticky event would otherwise reach the next test's subscriber when
 * it registers.
 */
package com.torneren.android.app.support.events

import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A sticky event reaches subscribers that register after it was posted (the app config and header rest on this). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventBusExtensionsTest {

    class LateSubscriber {
        val received = mutableListOf<ApiConfigEvent>()

        /**
         * With sticky = true, register at once delivers the last sticky event of this type.
         */
        @Subscribe(sticky = true)
        fun onApiConfig(event: ApiConfigEvent) {
            received.add(event)
        }
    }

    private val subscriber = LateSubscriber()

    @After
    fun tearDown() {
        subscriber.unregisterFromEventBus()
        HTVEventBus.default.removeAllStickyEvents()
    }

    @Test
    fun stickyEventReachesSubscriberRegisteredLater() {
        val event = ApiConfigEvent("https", "example.test", "wxyz")
        postStickyEvent(event)

        subscriber.registerToEventBus()

        // With the default posting thread mode, delivery happens inside register on this thread,
        // so no looper idling is needed.
        assertEquals(listOf(event), subscriber.received)
    }

    @Test
    fun unregisteredSubscriberGetsNoMoreEvents() {
        subscriber.registerToEventBus()
        subscriber.unregisterFromEventBus()

        // A plain post after unregister; the list must stay empty.
        postEvent(ApiConfigEvent("https", "example.test", "wxyz"))

        assertEquals(emptyList<ApiConfigEvent>(), subscriber.received)
    }
}
