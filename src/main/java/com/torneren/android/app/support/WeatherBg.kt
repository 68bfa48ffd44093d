/*
 * Groups weather icon types into screen backgrounds; each constant lists the icons it covers.
 */
package com.torneren.android.app.support

import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.type.WeatherIconType.*

/** The backgrounds of the weather screen, each drawn for a group of weather icons. */
object WeatherBg {
    enum class WeatherBgGroup(val iconTypeList: List<WeatherIconType>) {
        /**
         * Inside the enum body a bare name such as sunny means this enum's own constant. Icons
         * that share a group's name are therefore qualified with WeatherIconType.
         */
        sunny(listOf(WeatherIconType.sunny, mostlysunny)),
        clear(listOf(WeatherIconType.clear)),
        partly_cloudy(listOf(partlysunny, partlycloudy)),
        cloudy(listOf(mostlycloudy, WeatherIconType.cloudy, wind)),
        fog(listOf(WeatherIconType.fog, hazy, nt_fog, nt_hazy)),
        rain(listOf(WeatherIconType.rain, chancerain, sleet, chancesleet, nt_rain, nt_chancerain, nt_sleet, nt_chancesleet)),
        thunderstorm(listOf(tstorms, chancetstorms, nt_tstorms, nt_chancetstorms)),
        snow(listOf(WeatherIconType.snow, flurries, nt_snow, nt_flurries)),
        snowchances(listOf(chancesnow, chanceflurries, nt_chancesnow, nt_chanceflurries)),
        clearnight(listOf(nt_clear)),
        nt_cloudy(listOf(nt_mostlycloudy, WeatherIconType.nt_cloudy, nt_wind)),
        /**
         * The list is empty, so no icon type falls into sunset.
         */
        sunset(emptyList())
    }
}
