package com.torneren.android.app.utils

import android.location.Location

/**
 * Controls the registration with backend for storm alerts notifications.
 */
interface StormAlertManagerInterface {

    /**
     * Registers for Push notifications for when bad weather is near a certain location.
     *
     * @param needFreshLocation true if there's the need to fetch a new location and register
     * with its latitude; false in there's already a location and there's no need to fetch a new
     * one, or in case there's neither a previous location, in which case there would be no way to
     * register.
     *
     * @return true if the registration was successful, and false otherwise.
     */
    suspend fun registerForStormApproaching(needFreshLocation: Boolean): Boolean

    /**
     * This will unregister from backend and perform local cleanups.
     *
     * @return true if this manager should try to unregister again, and false otherwise
     * (if it was successful, for example).
     */
    suspend fun unregisterForStormApproaching() : Boolean

    /**
     * Updates the storm alert registration with [location], if needed.
     */
    suspend fun updateStormAlertRegistrationIfNeeded(location: Location) : Boolean
}
