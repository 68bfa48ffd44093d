/*
 * Int helpers: a clamp that accepts null, and three formatters that fill a localized weather
 * string resource with a temperature or a precipitation chance.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.content.Context
import torneren.android.feature_common.R

/**
 * Null yields min. For example, 150.clamp(0, 100) gives minOf(150, 100) = 100, then maxOf(0, 100)
 * = 100.
 */
fun Int?.clamp(min: Int, max: Int): Int {
    return if (this != null) {
        maxOf(min, minOf(this, max));
    } else {
        min
    }
}

/**
 * The number is passed as text here but as an Int below, so each resource's format specifier must
 * match.
 */
fun Int.getFormattedTempInF(context: Context): String =
        String.format(context.resources.getString(R.string.weather_temp_f), toString())

fun Int.getFormattedTempDegrees(context: Context): String =
        String.format(context.resources.getString(R.string.weather_temp), this)

/**
 * Clamped to 0..100, so 120 shows 100 and -5 shows 0.
 */
fun Int.getFormattedChancePrecip(context: Context): String =
        String.format(context.resources.getString(R.string.weather_chance_precip),
                maxOf(0, minOf(this, 100)))
