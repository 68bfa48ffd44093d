/*
 * Parse targets for the weather API's three JSON answers, named after its snake_case fields. Every
 * class, nested ones included, is Serializable, because Java serialization fails on any field
 * whose class isn't. WeatherIconType is an enum, so it serializes as well.
 */
package com.elnefen.magnumapi.network.dewy

import com.elnefen.magnumapi.network.model.type.WeatherIconType
import java.io.Serializable

/** The weather API's current conditions of a zip, with its count of active alerts. */
data class SimpleWeather(
    val zip: String? = null,
    val city: String? = null,
    val state: String? = null,
    val current: Current,
    val alerts_count: Int = 0
) : Serializable {
    /**
     * Non-nullable here: WidgetDataResponse reads temp_f and icon_name.name without null checks.
     */
    data class Current(
        val temp_f: Int,
        val icon_name: WeatherIconType,
        val conditions: String? = null
    ) : Serializable
}

/** The weather API's full forecast of a zip. */
data class FullWeather(val data: BodyResponse) : Serializable {
    /**
     * daily feeds WeatherExtendedCarouselExtendedItemsMapper, and timezone is passed to its
     * constructor.
     */
    data class BodyResponse(
        val zip: String? = null,
        val timezone: String? = null,
        val current: CurrentResponse? = null,
        val daily: List<DailyResponse>? = null
    ) : Serializable

    /**
     * Unlike SimpleWeather.Current, icon_name stays as text here.
     */
    data class CurrentResponse(
        val temp_f: Int? = null,
        val icon_name: String? = null,
        val sky_text: String? = null,
        val when_will_it_rain: String? = null
    ) : Serializable

    /** One day: [day] is its weekday name, [date_display] the date as shown. */
    data class DailyResponse(
        val day: String?,
        val date_display: String,
        val icon_name: String?,
        val sky_text: String,
        val high_f: Int,
        val low_f: Int,
        val precip_chance: Int
    ) : Serializable
}

/** The active weather alerts of a zip. */
data class WeatherAlerts(val zip: String? = null, val alerts: List<Alert> = emptyList()) : Serializable {
    data class Alert(
        val title: String? = null,
        val description: String? = null,
        val severity: String? = null,
        val expires: String? = null
    ) : Serializable
}
