/*
 * Pairs page console errors with script calls purely by order: entries are appended at the end,
 * and both flush and fail act on the first one.
 */
package player.internal

import app.models.CallbackEntry
import app.models.PendingCallback

/**
 * A queued error callback (a CallbackEntry or a PendingCallback) of a script sent to the page, with
 * the argument the script was sent with.
 */
internal class QueueEntry(val callback: Any, val argument: Any? = null)

/**
 * Error callbacks of the scripts sent to the page, oldest first. A script's evaluation callback
 * flushes its entry; a console error from the page (PlayerChromeClient) fails it instead.
 */
internal class JsConsoleListenerQueue {
    val entries = mutableListOf<QueueEntry>()

    /**
     * Drops the oldest entry without calling it; on an empty queue nothing happens.
     */
    fun flush() {
        entries.removeFirstOrNull()
    }

    /**
     * Also removes only one entry, not the whole queue.
     */
    fun release() = flush()

    fun fail(consoleMessage: String?) {
        val entry = entries.removeFirstOrNull() ?: return
        // Callbacks of any other type are removed without being called.
        when (val callback = entry.callback) {
            is CallbackEntry -> callback.fail(entry.argument, consoleMessage)
            is PendingCallback -> callback.fail(entry.argument, consoleMessage)
        }
    }
}
