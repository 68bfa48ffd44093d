/*
 * Domain models for the alerts screen, holding only non-null strings.
 */
package com.torneren.android.feature_weather_alerts.domain.models

/** The active weather alerts of one zip, as the alerts screen lists them. */
data class WeatherAlertsForLocation(val zip: String, val alerts: List<WeatherAlert>)

/**
 * One alert; the mapper fills absent texts with empty strings.
 */
data class WeatherAlert(val title: String, val description: String, val severity: String, val expires: String)
