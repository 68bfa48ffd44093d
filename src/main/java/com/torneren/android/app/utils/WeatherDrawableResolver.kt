/*
 * Maps weather icon types and background groups to Android drawable and string resource ids; the
 * default method reuses the group lookup to find a background for a single icon type.
 */
package com.torneren.android.app.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.torneren.android.app.support.WeatherBg

interface WeatherDrawableResolver {
    @DrawableRes
    fun getWeatherIconDrawableResId(type: WeatherIconType?): Int

    @StringRes
    fun getWeatherIconAccessibilityText(type: WeatherIconType?): Int

    @DrawableRes
    fun getWeatherBgResId(group: WeatherBg.WeatherBgGroup): Int

    @DrawableRes
    fun findWeatherIconInWeatherIconGroup(iconType: WeatherIconType?): Int {
        // The first group in enum declaration order whose list holds the type wins; with no match
        // the result is 0, not a resource id.
        WeatherBg.WeatherBgGroup.entries.forEach {
            if (it.iconTypeList.contains(iconType)) {
                return getWeatherBgResId(it)
            }
        }
        return 0
    }
}
