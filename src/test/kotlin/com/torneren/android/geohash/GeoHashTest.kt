/*
 * Exercises the geohash helpers on real android.location.Location and Parcel objects, which need
 * Robolectric's Android runtime rather than plain JUnit. location builds a point from a latitude
 * and longitude, and each test checks encoding, box bounds or the Parcel round trip through it.
 */
package com.torneren.android.geohash

import android.location.Location
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeoHashTest {

    private fun location(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    @Test
    fun geoHashEncodesLocationToGivenPrecision() {
        // Precision counts characters: 9 gives the first nine of the twelve that the default
        // precision produces.
        assertEquals("u4pruydqq", GeoHash(location(57.64911, 10.40744), 9).toString())
        assertEquals("u4pruydqqvj8", GeoHash(location(57.64911, 10.40744)).toString())
        // A point just below 0 latitude and 0 longitude checks the split at the equator and the
        // prime meridian.
        assertEquals("7zzzzzzzz", GeoHash(location(-0.00001, -0.00001), 9).toString())
    }

    @Test
    fun boundingBoxNormalizesBoundsAndKeepsEdgesInside() {
        // The larger latitude and longitude are passed first, yet minLat and minLon come out as
        // the smaller values, so the constructor orders each pair.
        val box = BoundingBox(20.0, 10.0, 5.0, -5.0)
        assertEquals(10.0, box.minLat, 0.0)
        assertEquals(-5.0, box.minLon, 0.0)
        // Edges are inclusive: 20, 5 is the max corner and counts as inside, while 20.0001 is
        // outside.
        assertTrue(location(20.0, 5.0) in box)
        assertFalse(location(20.0001, 0.0) in box)
        // A box sharing only the line at latitude 20 still intersects, while one starting at 21
        // does not.
        assertTrue(box.intersects(BoundingBox(20.0, 30.0, 5.0, 9.0)))
        assertFalse(box.intersects(BoundingBox(21.0, 30.0, 0.0, 1.0)))
        // The box's hash equals the default-precision hash of its center, ((10+20)/2, (-5+5)/2) =
        // (15, 0).
        assertEquals(GeoHash(location(15.0, 0.0)).toString(), box.getGeoHash().toString())
    }

    @Test
    fun boundingBoxSurvivesParcel() {
        val box = BoundingBox(location(1.5, 2.5), location(-3.0, 4.0))
        val parcel = Parcel.obtain()
        box.writeToParcel(parcel, 0)
        // setDataPosition(0) rewinds the parcel, so reading starts where writing began.
        parcel.setDataPosition(0)
        assertEquals(box, BoundingBox.createFromParcel(parcel))
        parcel.recycle()
    }
}
