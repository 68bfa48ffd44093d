/*
 * Gives read responses a second step: mapWith fills a response from an active zip and a
 * WeatherDataGetter. map() takes both from state in the companion. The two setters install that
 * state, and each map() call reads it when it runs.
 */
package com.elnefen.magnumapi.network.model

import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.dewy.DewyApi
import com.elnefen.magnumapi.network.model.unit.FeedUnit

/**
 * A response that Gson reads and that then needs the weather of the active zip, or another form,
 * before the app can use it; [map] does that right after it is read.
 */
interface ApiMappable {
    fun mapWith(activeZip: String, weatherDataGetter: WeatherDataGetter)

    /** The feed unit this response became, for responses that a feed holds under another type. */
    val mapped: FeedUnit? get() = null

    companion object {
        internal var activeZipProvider: () -> String = { "" }
            private set
        internal var weatherDataGetter: WeatherDataGetter = DewyApi
            private set

        fun setActiveZipProvider(provider: () -> String) {
            activeZipProvider = provider
        }

        fun setWeatherDataGetter(getter: WeatherDataGetter) {
            weatherDataGetter = getter
        }
    }
}

/**
 * The provider runs on every call, so each response gets the zip that is active when it is mapped,
 * not the zip active when the provider was set.
 */
fun ApiMappable.map() = mapWith(ApiMappable.activeZipProvider(), ApiMappable.weatherDataGetter)
