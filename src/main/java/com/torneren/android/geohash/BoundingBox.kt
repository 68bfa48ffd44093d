/*
 * Holds an axis-aligned latitude/longitude rectangle that is kept normalized so each min never
 * exceeds its max. It derives corner and center Location objects from those four bounds, tests
 * points and other boxes against it, and moves through a Parcel as four doubles. Every constructor
 * funnels into the primary one, whose init block does the sorting, so the Parcel and Location
 * paths get the same ordering.
 */
package com.torneren.android.geohash

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

/** Represents a bounding box coordinate region. */
open class BoundingBox(newMinLat: Double, newMaxLat: Double,
                  newMinLon: Double, newMaxLon: Double) :Parcelable {

    var minLon: Double
    var maxLon: Double
    var minLat: Double
    var maxLat: Double

    /**
     * Arguments may arrive in either order: BoundingBox(20.0, 10.0, 5.0, -5.0) gives minLat 10,
     * maxLat 20, minLon -5 and maxLon 5. Because longitudes are simply sorted, 170 and -170 yield
     * the span -170..170.
     */
    init {

        minLon = Math.min(newMinLon, newMaxLon)
        maxLon = Math.max(newMinLon, newMaxLon)

        minLat = Math.min(newMinLat, newMaxLat)
        maxLat = Math.max(newMinLat, newMaxLat)

    }

    /**
     * The two Locations may be any opposite corners, since init sorts their coordinates.
     */
    constructor(location1 :Location, location2 :Location) : this(
            location1.latitude, location2.latitude,
            location1.longitude, location2.longitude
    )

    constructor(p: Parcel) : this(
            p.readDouble(), p.readDouble(),
            p.readDouble(), p.readDouble()
    )

    /** Returns the top-left. */
    fun getTopLeft(): Location {
        // Top is the larger latitude and left the smaller longitude.
        val topLeft = Location("javaClass")
        topLeft.latitude = maxLat
        topLeft.longitude = minLon
        return topLeft
    }

    /** Returns the top-right. */
    fun getTopRight(): Location {
        val topRight = Location("javaClass")
        topRight.latitude = maxLat
        topRight.longitude = maxLon
        return topRight
    }

    /** Returns the bottom-left. */
    fun getBottomLeft(): Location {
        val bottomLeft = Location("javaClass")
        bottomLeft.latitude = minLat
        bottomLeft.longitude = minLon
        return bottomLeft
    }

    /** Returns the bottom-right. */
    fun getBottomRight(): Location  {
        val bottomRight = Location("javaClass")
        bottomRight.latitude = minLat
        bottomRight.longitude = maxLon
        return bottomRight
    }

    /** Returns the center. */
    fun getCenter() :Location {
        val result = Location("javaClass")
        // Plain averages: latitudes 10 and 20 give 15.
        result.latitude = (minLat + maxLat) / 2.0
        result.longitude = (minLon + maxLon) / 2.0
        return result
    }

    fun getGeoHash() :GeoHash {
        return GeoHash(getCenter())
    }

    /**
     * Bounds are inclusive, so a point lying on an edge is inside; the operator form allows `point
     * in box`.
     */
    operator fun contains(point: Location): Boolean {
        return point.latitude >= minLat && point.longitude >= minLon &&
                point.latitude <= maxLat && point.longitude <= maxLon
    }

    /** Returns true iff the given box intersects this box. */
    fun intersects(other: BoundingBox) :Boolean {
        // Rejects only when the other box lies wholly beyond one edge. Boxes that merely share an
        // edge, such as other.minLon equal to maxLon, count as intersecting.
        if (other.minLon > maxLon) return false
        if (other.maxLon < minLon) return false
        if (other.minLat > maxLat) return false
        if (other.maxLat < minLat) return false
        return true
    }

    override fun toString(): String {
        return "{topLeft: ${getTopLeft()}, topRight: ${getTopRight()}, " +
                "bottomLeft: ${getBottomLeft()}, bottomRight: ${getBottomRight()}}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance of a subclass never equals a plain
        // BoundingBox, even with the same bounds.
        if (javaClass != other?.javaClass) return false

        other as BoundingBox

        if (minLat != other.minLat) return false
        if (maxLat != other.maxLat) return false
        if (minLon != other.minLon) return false
        if (maxLon != other.maxLon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = minLat.hashCode()
        result = 31 * result + maxLat.hashCode()
        result = 31 * result + minLon.hashCode()
        result = 31 * result + maxLon.hashCode()
        return result
    }

    // Written in the order the Parcel constructor reads: latitudes first, then longitudes
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(minLat)
        dest.writeDouble(maxLat)
        dest.writeDouble(minLon)
        dest.writeDouble(maxLon)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the class's static CREATOR
     * field; newArray returns slots filled with null.
     */
    companion object CREATOR : Parcelable.Creator<BoundingBox> {
        override fun createFromParcel(parcel: Parcel): BoundingBox {
            return BoundingBox(parcel)
        }

        override fun newArray(size: Int): Array<BoundingBox?> {
            return arrayOfNulls(size)
        }
    }
}
