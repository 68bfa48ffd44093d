/*
 * Checks that SingleLiveEvent hands a value to the observer present when the value is set. An
 * observer registered later, after the first owner is destroyed, must not receive that old value
 * but must receive the next one.
 */
package com.elnefen.android.hub.androidutils.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A one-shot screen event is delivered once, and not again to a screen that observes anew. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleLiveEventTest {

    /**
     * Lifecycle owner that starts in RESUMED, so observers added with it are active at once and
     * receive values synchronously.
     */
    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips LifecycleRegistry's main-thread checks, so state changes can run on
         * the test thread.
         */
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply {
            currentState = Lifecycle.State.RESUMED
        }
    }

    @Test
    fun valueIsDeliveredOnce() {
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String>()
        val firstOwner = Owner()
        event.observe(firstOwner) { first.add(it) }

        event.value = "open"
        assertEquals(listOf("open"), first)

        // the screen is recreated: the old observer goes, a new one comes
        firstOwner.lifecycle.currentState = Lifecycle.State.DESTROYED
        val second = mutableListOf<String>()
        event.observe(Owner()) { second.add(it) }
        // A plain LiveData would replay "open" to a new active observer here. The empty list shows
        // the consumed value is not delivered again.
        assertEquals(emptyList<String>(), second)

        event.value = "close"
        assertEquals(listOf("close"), second)
    }
}
