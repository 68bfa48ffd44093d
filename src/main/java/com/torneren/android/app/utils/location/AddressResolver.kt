/*
 * A null Result means no address was found; a Result can still lack a zip.
 */
package com.torneren.android.app.utils.location

/**
 * Turns coordinates into a postal address (zip, city, state).
 */
interface AddressResolver {

    /** City and state are "" when the geocoder has none; zip is null then. */
    data class Result(val zip: String?, val city: String, val state: String)

    suspend fun getAddressFromLocation(latitude: Double, longitude: Double): Result?
}
