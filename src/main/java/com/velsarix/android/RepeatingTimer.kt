package com.velsarix.android

import java.util.Timer

/**
 * RepeatingTimer executes a function at the specified interval
 * @param task - The task for the timer to execute
 * @param periodSeconds - How often (in seconds) the timer should execute the task
 * @param timerName - Name of the underlying timer thread, a random one is generated when not set
 * @param startNow - Whether the timer should start as soon as it is initialized.
 */
class RepeatingTimer(
    private val task: (RepeatingTimer) -> Unit,
    private val periodSeconds: Long = 1L,
    private val timerName: String? = null,
    startNow: Boolean = true,
    val repeat: Boolean = true) {

    /**
     * Replaced on every start, because a cancelled java.util.Timer cannot be scheduled again.
     */
    private var timer: java.util.Timer? = null
    private var running = false
    var paused = false
    val listeners = mutableSetOf<() -> Unit>()

    init {
        if (startNow) start()
    }

    fun start() {
        // Repeated start calls are ignored while running, so only one timer thread exists at a
        // time.
        if (running) return
        running = true

        timer?.cancel()
        // The period is converted to milliseconds and also used as the first delay, so the first
        // run waits one full period.
        val delay = periodSeconds * 1000

        // Without a name, each start creates a thread with a new random name.
        timer = Timer(timerName ?: PNHelpers.generateRandomString()).apply {
            schedule(PeriodicTimerTask(this@RepeatingTimer, task, TimerTaskGetter(this@RepeatingTimer)), delay, delay)
        }
    }

    /**
     * Starts the period over from now.
     */
    fun reset() {
        stop()
        start()
    }

    /**
     * Stops the timer until resume, which starts a full period again.
     */
    fun pause() {
        stop()
        paused = true
    }

    fun resume() {
        paused = false
        start()
    }

    fun stop() {
        if (!running) return
        running = false
        timer?.cancel()
        timer = null
    }

}
