/*
 * The two monitoring calls bracket the config watch; the accepted version is passed in to be
 * recorded.
 */
package com.torneren.android.app.utils.location

/**
 * Knows whether the user accepted the current location disclaimer and asks for it again when the
 * config brings a newer version.
 */
interface ILocationDisclaimerManager {
    val hasUserAcceptedDisclaimer: Boolean
    fun startMonitoring()
    fun stopMonitoring()
    fun onUserAcceptedLocationDisclaimer(version: Int)
}
