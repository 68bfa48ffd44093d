package com.velsarix.android.appmessages

/** Adapter to convert Runnable to function */
internal class RunnableAdapter(private val action: Runnable?) : () -> Unit {
    override fun invoke() {
        // A null action makes this a no-op.
        action?.run()
    }
}
