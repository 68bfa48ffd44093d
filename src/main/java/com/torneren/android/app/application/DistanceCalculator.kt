package com.torneren.android.app.application

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

private const val DEGREES = 180.0

private const val MULTIPLIER = 6366000

object DistanceCalculator {

  // Spherical law of cosines on a sphere of radius MULTIPLIER metres
  fun meterDistanceBetweenPoints(latitudeA: Double, longitudeA: Double, latitudeB: Double, longitudeB: Double): Double {
    // degrees to radians divisor
    val pk = (DEGREES / PI)

    // Degrees divided by 180/PI give radians, e.g. 90 becomes PI/2.
    val a1: Double = latitudeA / pk
    val a2: Double = longitudeA / pk
    val b1: Double = latitudeB / pk
    val b2: Double = longitudeB / pk

    // Rounding can push this sum just past 1, so it is clamped to acos's domain to avoid NaN.
    val t1: Double = cos(a1) * cos(a2) * cos(b1) * cos(b2)
    val t2: Double = cos(a1) * sin(a2) * cos(b1) * sin(b2)
    val t3: Double = sin(a1) * sin(b1)
    val tt: Double = acos((t1 + t2 + t3).coerceIn(-1.0, 1.0))

    // The result is in metres: central angle in radians times the sphere radius.
    return MULTIPLIER * tt
  }

}
