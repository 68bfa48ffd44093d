/*
 * Drives LifecycleAwareTicker with a hand-made lifecycle owner and Robolectric's main looper. The
 * looper's clock is paused and moves only when idled, so every tick can be counted exactly. The
 * tick values also show that after a pause the counter goes on from where it stopped, with 3 after
 * 2, rather than starting again at 0.
 */
package com.torneren.android.app.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The header and app config polling: ticks come right away and then every period while the app is
 * in front, stop in the background and resume (with a tick) on return.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LifecycleAwareTickerTest {

    private val owner = object : LifecycleOwner {
        // createUnsafe skips the main-thread check on state changes.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun ticksOnlyWhileTheLifecycleIsStarted() {
        val ticks = mutableListOf<Int>()
        val ticker = LifecycleAwareTicker(period = 1000L, onTick = { ticks.add(it) })
        owner.registry.addObserver(ticker)
        owner.registry.currentState = Lifecycle.State.RESUMED

        ticker.start()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(0), ticks)

        // With a period of 1000, 2000 ms of looper time runs the ticks due at 1000 and 2000 ms,
        // giving 1 and 2.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals(listOf(0, 1, 2), ticks)

        owner.registry.currentState = Lifecycle.State.CREATED
        // CREATED is below STARTED, so 5000 ms pass with no tick.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS)
        assertEquals(listOf(0, 1, 2), ticks)

        owner.registry.currentState = Lifecycle.State.RESUMED
        // Returning to RESUMED brings one tick at once, without waiting a period.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(0, 1, 2, 3), ticks)
    }
}
