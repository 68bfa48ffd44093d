/*
 * A single suspending call, so callers run it from a coroutine.
 */
package com.torneren.android.app.domain

/** Sends the user's sale opt-out status (from OneTrust consent) to the CCPA service. */
interface CCPAConsentUpdater {
    suspend fun execute()
}
