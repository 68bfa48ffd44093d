/*
 * Fetches weather alerts for a zipcode, turns the network result into an Either, and maps only the
 * success value into WeatherAlertsForLocation.
 */
package com.torneren.android.feature_weather_alerts.domain

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.map
import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.convertToHubResult
import com.torneren.android.feature_weather_alerts.data.WeatherAlertsMapper
import com.torneren.android.feature_weather_alerts.domain.models.WeatherAlertsForLocation

class GetWeatherAlerts(
        private val weatherDataGetter: WeatherDataGetter,
        private val weatherAlertsMapper: WeatherAlertsMapper
) {

    /**
     * Must be called from a coroutine. A failed request comes back as the Throwable side, and only
     * a successful response is passed to the mapper.
     */
    suspend fun execute(zipcode: String): Either<Throwable, WeatherAlertsForLocation> {
        return weatherDataGetter.getAlerts(zipcode)
                .convertToHubResult()
                .map(weatherAlertsMapper::map)
    }
}
