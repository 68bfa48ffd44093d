/*
 * Supplies the resource ids for weather icons, their spoken descriptions and screen backgrounds,
 * each through a single when over the enum value. Icon and background drawables mostly come from
 * the app module's R class, while the clear icon and every accessibility string come from the
 * imported feature_common R. Nothing is cached or shared between calls, so each method is a plain
 * lookup with its own fallback for unlisted values.
 */
package com.torneren.android.app.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.torneren.android.app.support.WeatherBg

import torneren.android.feature_common.R

class WeatherDrawableResolverImpl : WeatherDrawableResolver {
    @DrawableRes
    override fun getWeatherIconDrawableResId(type: WeatherIconType?): Int {
        // Day and night (nt_) types mostly have their own drawables. A null type or any type not
        // listed falls to the unknown drawable; for example, passing null returns nt_unknown.
        return when (type) {
            WeatherIconType.chancerain -> com.torneren.android.app.R.drawable.vector_weather_chancerain
            WeatherIconType.rain -> com.torneren.android.app.R.drawable.vector_weather_rain
            WeatherIconType.cloudy -> com.torneren.android.app.R.drawable.vector_weather_cloudy
            WeatherIconType.fog -> com.torneren.android.app.R.drawable.vector_weather_fog
            WeatherIconType.flurries -> com.torneren.android.app.R.drawable.vector_weather_flurries
            WeatherIconType.hazy -> com.torneren.android.app.R.drawable.vector_weather_hazy
            WeatherIconType.sleet -> com.torneren.android.app.R.drawable.vector_weather_sleet
            WeatherIconType.snow -> com.torneren.android.app.R.drawable.vector_weather_snow
            WeatherIconType.sunny -> com.torneren.android.app.R.drawable.vector_weather_sunny
            WeatherIconType.tstorms -> com.torneren.android.app.R.drawable.vector_weather_tstorms
            WeatherIconType.chancesleet -> com.torneren.android.app.R.drawable.vector_weather_chancesleet
            WeatherIconType.chancesnow -> com.torneren.android.app.R.drawable.vector_weather_chancesnow
            WeatherIconType.chancetstorms -> com.torneren.android.app.R.drawable.vector_weather_chancetstorms
            WeatherIconType.chanceflurries -> com.torneren.android.app.R.drawable.vector_weather_chanceflurries
            // This is the only icon resolved through the imported feature_common R rather than the
            // app R, so this drawable must exist in that module.
            WeatherIconType.clear -> R.drawable.vector_weather_clear
            // mostlycloudy, partlycloudy and partlysunny all resolve to the same partly-cloudy
            // drawable, so replacing that file changes all three icons.
            WeatherIconType.mostlycloudy -> com.torneren.android.app.R.drawable.vector_weather_partlycloudy
            WeatherIconType.mostlysunny -> com.torneren.android.app.R.drawable.vector_weather_mostlysunny
            WeatherIconType.partlycloudy -> com.torneren.android.app.R.drawable.vector_weather_partlycloudy
            WeatherIconType.partlysunny -> com.torneren.android.app.R.drawable.vector_weather_partlycloudy
            WeatherIconType.nt_chanceflurries -> com.torneren.android.app.R.drawable.vector_weather_nt_chanceflurries
            WeatherIconType.nt_chancesleet -> com.torneren.android.app.R.drawable.vector_weather_nt_chancesleet
            WeatherIconType.nt_chancerain -> com.torneren.android.app.R.drawable.vector_weather_nt_chancerain
            WeatherIconType.nt_chancetstorms -> com.torneren.android.app.R.drawable.vector_weather_nt_chancetstorms
            WeatherIconType.nt_chancesnow -> com.torneren.android.app.R.drawable.vector_weather_nt_chancesnow
            WeatherIconType.nt_clear -> com.torneren.android.app.R.drawable.vector_weather_nt_clear
            WeatherIconType.nt_cloudy -> com.torneren.android.app.R.drawable.vector_weather_nt_cloudy
            // Night drawable names do not always mirror the type name: nt_mostlycloudy uses
            // mostly_cloudy and nt_hazy uses haze.
            WeatherIconType.nt_mostlycloudy -> com.torneren.android.app.R.drawable.vector_weather_nt_mostly_cloudy
            WeatherIconType.nt_flurries -> com.torneren.android.app.R.drawable.vector_weather_nt_flurries
            WeatherIconType.nt_hazy -> com.torneren.android.app.R.drawable.vector_weather_nt_haze
            WeatherIconType.nt_fog -> com.torneren.android.app.R.drawable.vector_weather_nt_fog
            WeatherIconType.nt_rain -> com.torneren.android.app.R.drawable.vector_weather_nt_rain
            WeatherIconType.nt_sleet -> com.torneren.android.app.R.drawable.vector_weather_nt_sleet
            WeatherIconType.nt_snow -> com.torneren.android.app.R.drawable.vector_weather_nt_snow
            WeatherIconType.nt_tstorms -> com.torneren.android.app.R.drawable.vector_weather_nt_tstorms
            WeatherIconType.nt_wind -> com.torneren.android.app.R.drawable.vector_weather_nt_wind
            WeatherIconType.wind -> com.torneren.android.app.R.drawable.vector_weather_wind
            else -> com.torneren.android.app.R.drawable.nt_unknown
        }
    }

    @StringRes
    override fun getWeatherIconAccessibilityText(type: WeatherIconType?): Int {
        // Each nt_ type listed shares its day description; for example, nt_rain and rain both
        // return weather_rain. Unlike the icon lookup, mostlycloudy gets its own
        // weather_mostlycloudy string rather than the partly-cloudy one. Null or unlisted types
        // return weather_unknown.
        return when (type) {
            WeatherIconType.chancerain, WeatherIconType.nt_chancerain -> R.string.weather_chancerain
            WeatherIconType.rain, WeatherIconType.nt_rain -> R.string.weather_rain
            WeatherIconType.cloudy, WeatherIconType.nt_cloudy -> R.string.weather_cloudy
            WeatherIconType.fog, WeatherIconType.nt_fog -> R.string.weather_fog
            WeatherIconType.flurries, WeatherIconType.nt_flurries -> R.string.weather_flurries
            WeatherIconType.hazy, WeatherIconType.nt_hazy -> R.string.weather_haze
            WeatherIconType.sleet, WeatherIconType.nt_sleet -> R.string.weather_sleet
            WeatherIconType.snow, WeatherIconType.nt_snow -> R.string.weather_snow
            WeatherIconType.sunny -> R.string.weather_sunny
            // Both thunderstorm types map to weather_thunderstorms, not to a tstorms-named string.
            WeatherIconType.tstorms, WeatherIconType.nt_tstorms -> R.string.weather_thunderstorms
            WeatherIconType.chancesleet, WeatherIconType.nt_chancesleet -> R.string.weather_chancesleet
            WeatherIconType.chancesnow, WeatherIconType.nt_chancesnow -> R.string.weather_chancesnow
            WeatherIconType.chancetstorms, WeatherIconType.nt_chancetstorms -> R.string.weather_chancetstorms
            WeatherIconType.chanceflurries, WeatherIconType.nt_chanceflurries -> R.string.weather_chanceflurries
            WeatherIconType.clear, WeatherIconType.nt_clear -> R.string.weather_clear
            WeatherIconType.mostlycloudy, WeatherIconType.nt_mostlycloudy -> R.string.weather_mostlycloudy
            WeatherIconType.mostlysunny -> R.string.weather_mostlysunny
            WeatherIconType.partlycloudy -> R.string.weather_partlycloudy
            WeatherIconType.partlysunny -> R.string.weather_partlysunny
            // This is the only pair listed night-first; order inside a branch does not change the
            // result.
            WeatherIconType.nt_wind, WeatherIconType.wind -> R.string.weather_wind
            else -> R.string.weather_unknown
        }
    }

    @DrawableRes
    override fun getWeatherBgResId(group: WeatherBg.WeatherBgGroup): Int {
        // group is non-null, so the else branch only catches WeatherBgGroup entries not named
        // here, and each of those falls back to bg_weather_unknown. Because the interface's
        // findWeatherIconInWeatherIconGroup calls this for any matched group, a matched but
        // unlisted group yields bg_weather_unknown rather than 0.
        return when (group) {
            WeatherBg.WeatherBgGroup.sunny -> com.torneren.android.app.R.drawable.bg_weather_sunny
            WeatherBg.WeatherBgGroup.fog -> com.torneren.android.app.R.drawable.bg_weather_fog
            WeatherBg.WeatherBgGroup.partly_cloudy -> com.torneren.android.app.R.drawable.bg_weather_partly_cloudy
            WeatherBg.WeatherBgGroup.cloudy -> com.torneren.android.app.R.drawable.bg_weather_cloudy
            WeatherBg.WeatherBgGroup.rain -> com.torneren.android.app.R.drawable.bg_weather_rain
            WeatherBg.WeatherBgGroup.thunderstorm -> com.torneren.android.app.R.drawable.bg_weather_thunderstorm
            // Backgrounds are chosen per group, not per icon, so several icon types share one
            // background through their group's iconTypeList.
            WeatherBg.WeatherBgGroup.sunset -> com.torneren.android.app.R.drawable.bg_weather_sunset
            WeatherBg.WeatherBgGroup.snow -> com.torneren.android.app.R.drawable.bg_weather_snow
            WeatherBg.WeatherBgGroup.snowchances -> com.torneren.android.app.R.drawable.bg_weather_snowchances
            WeatherBg.WeatherBgGroup.clearnight -> com.torneren.android.app.R.drawable.bg_weather_clearnight
            WeatherBg.WeatherBgGroup.clear -> com.torneren.android.app.R.drawable.bg_weather_clear
            WeatherBg.WeatherBgGroup.nt_cloudy -> com.torneren.android.app.R.drawable.bg_weather_nt_cloudy
            else -> com.torneren.android.app.R.drawable.bg_weather_unknown
        }
    }
}
