/*
 * Runs a repeating coroutine on the main thread. start() arms it, and the lifecycle callbacks
 * pause and resume it, so the ticker must be added as an observer for pausing to happen.
 * launchTicks cancels any running loop before launching, so at most one loop exists.
 */
package com.torneren.android.app.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Calls [onTick] (with a running tick count) right away when started and then every [delayMs], but
 * only while the observed lifecycle is started: it pauses on stop and resumes on start.
 */
class LifecycleAwareTicker(
    period: Long,
    private val onTick: (Int) -> Unit
) : DefaultLifecycleObserver {

    /** The wait between ticks; a change applies from the next wait. */
    var delayMs: Long = period

    private val scope = MainScope()
    private var job: Job? = null
    private var started = false
    private var paused = false
    /**
     * Never reset: after ticks 0, 1 and 2 and a stop, the first tick after onStart is 3.
     */
    private var tick = 0

    /** Whether ticks are running. */
    val isActive: Boolean
        get() = job?.isActive == true

    /** Starts ticking, or restarts with an immediate tick when already running. */
    fun start() {
        started = true
        if (!paused) launchTicks()
    }

    override fun onStart(owner: LifecycleOwner) {
        paused = false
        if (started) launchTicks()
    }

    override fun onStop(owner: LifecycleOwner) {
        paused = true
        job?.cancel()
    }

    private fun launchTicks() {
        job?.cancel()
        job = scope.launch {
            while (true) {
                onTick(tick++)
                delay(delayMs)
            }
        }
    }
}
