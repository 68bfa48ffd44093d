/*
 * A fire-and-forget helper: each call makes a new scope on the main dispatcher and returns the
 * launched Job.
 */
package com.velsarix.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object PnlyAsync {
    /**
     * Runs [block] on the main thread; anything it throws is logged.
     */
    fun safeLaunch(block: suspend CoroutineScope.() -> Unit) = CoroutineScope(Dispatchers.Main).launch {
        // The catch stops a failing block from propagating out of the coroutine.
        try {
            block()
        } catch (e: Throwable) {
            PushLogger.logger.error(e.stackTraceToString())
        }
    }
}
