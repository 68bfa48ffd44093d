/*
 * A Robolectric shadow that makes GoogleApiAvailability.isGooglePlayServicesAvailable return
 * ConnectionResult.SUCCESS for any context. Tests turn it on by listing it in the shadows of their
 * Config.
 */
package com.velsarix.android

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stands in for a device with Google Play services installed. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
