/*
 * Turns the Dewy alerts response into the screen's domain model and keeps the alerts in their
 * order.
 */
package com.torneren.android.feature_weather_alerts.data

import com.elnefen.magnumapi.network.dewy.WeatherAlerts
import com.torneren.android.feature_weather_alerts.domain.models.WeatherAlert
import com.torneren.android.feature_weather_alerts.domain.models.WeatherAlertsForLocation

/** Alerts without a title are dropped; missing texts become empty. */
class WeatherAlertsMapper {
    fun map(source: WeatherAlerts) = WeatherAlertsForLocation(
        zip = source.zip.orEmpty(),
        alerts = source.alerts.mapNotNull { alert ->
            alert.title?.let { WeatherAlert(it, alert.description.orEmpty(), alert.severity.orEmpty(), alert.expires.orEmpty()) }
        }
    )
}
