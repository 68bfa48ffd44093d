package com.velsarix.android

/**
 * Simple function to ignore throwable
 */
internal object IgnoreThrowableHandler : (Throwable) -> Unit {
    /**
     * Used where a failure callback is required but errors are deliberately dropped.
     */
    override fun invoke(it: Throwable) {
        // No-op
    }

}
