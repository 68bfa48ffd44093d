/*
 * Runs a repeating tick callback on a background coroutine, either counting up from 0 without end
 * or counting down from the given repetitions to 0, waiting delayMs between ticks. start() cancels
 * any earlier run, makes a fresh Job and launches the loop. The Job must be assigned before launch
 * because coroutineContext reads it. stop() cancels that Job.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

open class CountdownHelper(
    private val repetitions: Int? = null,
    var delayMs: Long = 1000L,
    protected val onTickAction: (value: Int) -> Unit
) : CoroutineScope {

    private var counter = 0
    var isStarted = false
        private set
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    fun start() {
        Timber.tag(LOG_TAG)
        Timber.v("start")
        stop()
        isStarted = true
        job = Job()
        if (repetitions == null) runIndefinitely() else runNTimes(repetitions)
    }

    private fun runIndefinitely() {
        counter = 0
        launch {
            while (isActive) {
                onTickAction(counter)
                delay(delayMs)
                counter += 1
            }
        }
    }

    private fun runNTimes(n: Int) {
        counter = n
        launch {
            // The counter goes down to 0 inclusive, so repetitions = 3 gives four ticks: 3, 2, 1,
            // 0.
            while (isActive && counter >= 0) {
                onTickAction(counter)
                delay(delayMs)
                counter -= 1
            }
        }
    }

    fun stop() {
        Timber.tag(LOG_TAG)
        Timber.v("stop")
        // The guard is needed because job is lateinit, and reading it before the first start()
        // would throw.
        if (isStarted) {
            job.cancel()
        }
        isStarted = false
    }
}
