/*
 * Holds one drawable resource id for a weather icon, both readable and writable.
 */
package com.torneren.android.app.utils

interface WeatherIconResourceStore {
    var weatherIconResId: Int
}
