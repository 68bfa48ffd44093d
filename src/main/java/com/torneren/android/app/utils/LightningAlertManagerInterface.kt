package com.torneren.android.app.utils

import android.location.Location

/**
 * Controls the registration with backend for nearby lightning notifications.
 */
interface LightningAlertManagerInterface {

    /**
     * Registers for nearby lightning pushes, with a fresh location when [needFreshLocation].
     *
     * @return true if the registration was successful.
     */
    suspend fun registerForNearbyLightning(needFreshLocation: Boolean): Boolean

    /**
     * Unregisters from backend and performs local cleanups.
     *
     * @return true if this manager should try to unregister again.
     */
    suspend fun unregisterForNearbyLightning(): Boolean

    /**
     * Updates the lightning alert registration with [location], if needed.
     */
    suspend fun updateLightningAlertRegistrationIfNeeded(location: Location): Boolean
}
