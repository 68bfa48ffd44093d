/*
 * A single plain call, usable outside a coroutine.
 */
package com.torneren.android.app.domain

/** Passes the current consent to Comscore as persistent labels. */
interface ComscoreConsent {
    fun updatePersistentLabels()
}
