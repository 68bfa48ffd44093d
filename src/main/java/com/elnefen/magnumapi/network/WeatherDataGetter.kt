/*
 * Three zip-keyed weather lookups, each ending in an ApiResult. DewyApi serves them from its
 * simple, full and alerts paths.
 */
package com.elnefen.magnumapi.network

import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.dewy.SimpleWeather
import com.elnefen.magnumapi.network.dewy.WeatherAlerts

/** The weather of a zip code. */
interface WeatherDataGetter {
    suspend fun simple(zip: String): ApiResult<SimpleWeather>
    suspend fun full(zip: String): ApiResult<FullWeather>
    suspend fun getAlerts(zip: String): ApiResult<WeatherAlerts>
}
