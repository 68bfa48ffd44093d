package com.velsarix.android.appmessages

import kotlinx.coroutines.delay

/** Delayed hide action with dismiss handler */
internal class DelayedHideAction(
    private val dialog: AppMessageView,
) {
    suspend fun execute() {
        // Waits 500 ms before handing dismissal to the handler; skipped if none is set.
        delay(500)
        dialog.dismissHandler?.onDismiss(dialog)
    }
}
