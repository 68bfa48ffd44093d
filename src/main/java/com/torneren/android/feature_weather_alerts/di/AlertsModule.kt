/*
 * Koin bindings for the alerts feature; both are factories, so each injection builds a new mapper
 * and use case.
 */
package com.torneren.android.feature_weather_alerts.di

import com.torneren.android.feature_weather_alerts.data.WeatherAlertsMapper
import com.torneren.android.feature_weather_alerts.domain.GetWeatherAlerts
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Weather alerts screen: NWS alerts from the Dewy WeatherDataGetter (bound in networkModule).
 */
val alertsModule = module {
    factoryOf(::WeatherAlertsMapper)
    // The mapper argument is resolved from the factory on the line above.
    factory { GetWeatherAlerts(weatherDataGetter = get(), weatherAlertsMapper = get()) }
}
