/*
 * Performs the Google Maps SDK setup once per instance. initialize() returns true at once if setup
 * already succeeded. It returns false when hasGooglePlayServices() fails on the application
 * context, or when MapsInitializer throws; each outcome is logged.
 */
package com.torneren.android.app.utils

import android.content.Context

import com.google.android.gms.maps.MapsInitializer
import com.elnefen.android.hub.googleapiutils.hasGooglePlayServices
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG

import timber.log.Timber

class HTVMapsInitializer(private val appContext: Context) {
    /**
     * Set only after MapsInitializer.initialize returns without throwing, so a failed attempt or a
     * missing Play Services check leaves it false and a later initialize() call tries again.
     */
    var isInitialized = false
        private set

    /**
     * Initialize MapsSDK for usage, but only once.
     */
    fun initialize(): Boolean {
        if (isInitialized) {
            Timber.tag(LOG_TAG).d("Google Maps SDK is already initialized.")
            return true
        } else if (!appContext.hasGooglePlayServices()) {
            Timber.tag(LOG_TAG).w(null as Throwable?, "Google Play Services not available; skipping Maps SDK initialization.")
            return false
        }

        try {
            MapsInitializer.initialize(appContext)
            isInitialized = true
            Timber.tag(LOG_TAG).d("Google Maps SDK initialized successfully.")
            return true
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "Error initializing Google Maps SDK.")
            return false
        }
    }
}
