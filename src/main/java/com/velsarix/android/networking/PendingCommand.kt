/*
 * HttpClient implements this, and its drainPending replays requests parked after connection
 * failures.
 */
package com.velsarix.android.networking

/**
 * Work parked while offline, run again when the connection is back.
 */
interface PendingCommand {
    fun drainPending()
}
