package com.torneren.android.app.application

import android.location.Location

/** Sets the user's geohash in Braze from a location, or unsets it without location permission. */
interface BrazeGeoHashSetter {
    fun setBrazeUserGeoHash(location: Location?)
}
