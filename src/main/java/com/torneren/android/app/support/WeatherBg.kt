package com.torneren.android.app.support

import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.type.WeatherIconType.*

/** The weather backgrounds, each shown for a group of weather icons. */
object WeatherBg {
    enum class WeatherBgGroup(val iconTypeList: List<WeatherIconType>) {
        sunny(listOf(WeatherIconType.sunny, mostlysunny)),
        fog(listOf(WeatherIconType.fog, hazy, nt_fog, nt_hazy)),
        partly_cloudy(listOf(partlysunny, partlycloudy)),
        cloudy(listOf(mostlycloudy, WeatherIconType.cloudy, wind)),
        rain(listOf(WeatherIconType.rain, chancerain, sleet, chancesleet, nt_rain, nt_chancerain, nt_sleet, nt_chancesleet)),
        thunderstorm(listOf(tstorms, chancetstorms, nt_tstorms, nt_chancetstorms)),
        sunset(emptyList()),
        snow(listOf(WeatherIconType.snow, flurries, nt_snow, nt_flurries)),
        snowchances(listOf(chancesnow, chanceflurries, nt_chancesnow, nt_chanceflurries)),
        clearnight(listOf(nt_clear)),
        clear(listOf(WeatherIconType.clear)),
        nt_cloudy(listOf(nt_mostlycloudy, WeatherIconType.nt_cloudy, nt_wind))
    }
}
