/*
 * Declares a suspending lookup mapping a Location to a nullable zip string.
 */
package com.torneren.android.app.utils

import android.location.Location

interface ZipCodeRetrieverInterface {
    suspend fun getZipForLocation(location: Location) : String?
}
