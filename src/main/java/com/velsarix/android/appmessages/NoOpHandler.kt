package com.velsarix.android.appmessages

/**
 * Accepts a manager and an error and does nothing with either.
 */
internal object NoOpHandler : (AppMessageManager, Throwable?) -> Unit {
    override fun invoke(request: AppMessageManager, error: Throwable?) {
    }
}
