/*
 * Computes the whole geohash once, in the constructor, by halving longitude and latitude ranges in
 * turn.
 */
package com.torneren.android.geohash

import android.location.Location

/** The geohash of a location: [precision] base-32 characters, longitude and latitude bits interleaved. */
class GeoHash(location: Location, precision: Int = MAX_PRECISION) {

    private val hash: String

    init {
        val latRange = doubleArrayOf(-90.0, 90.0)
        val lonRange = doubleArrayOf(-180.0, 180.0)
        val chars = StringBuilder()
        var evenBit = true
        var bits = 0
        var value = 0
        // Precision is clamped to 1..12, so 0 gives one character and 20 gives twelve.
        while (chars.length < precision.coerceIn(1, MAX_PRECISION)) {
            val range = if (evenBit) lonRange else latRange
            val coordinate = if (evenBit) location.longitude else location.latitude
            val mid = (range[0] + range[1]) / 2
            value = value shl 1
            // A coordinate on the midpoint takes the upper half: longitude 0 against mid 0 yields
            // bit 1 and the range [0, 180].
            if (coordinate >= mid) {
                value = value or 1
                range[0] = mid
            } else {
                range[1] = mid
            }
            evenBit = !evenBit
            // Every five bits make one base-32 index; latitude 0 and longitude 0 give the bits
            // 1,1,0,0,0, which is index 24.
            if (++bits == BITS_PER_CHAR) {
                chars.append(BASE32[value])
                bits = 0
                value = 0
            }
        }
        hash = chars.toString()
    }

    override fun toString(): String = hash

    companion object {
        const val MAX_PRECISION = 12
        private const val BITS_PER_CHAR = 5
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    }
}
