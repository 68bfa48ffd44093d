/*
 * Feed units for weather that the content API sends. mapWith turns each one into the FeedUnit the
 * app shows and stores it in mapped. The home unit hands itself to WeatherHomeUnitMapper, and the
 * lead unit builds WeatherLeadUnit field by field. The extended carousel blocks on a full-forecast
 * lookup and maps its days. The last three classes add nothing to FeedUnit and have no mapWith.
 */
package com.elnefen.magnumapi.network.entities.feed

import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.getOrNull
import com.elnefen.magnumapi.network.mappers.feed.WeatherExtendedCarouselExtendedItemsMapper
import com.elnefen.magnumapi.network.mappers.feed.WeatherHomeUnitMapper
import com.elnefen.magnumapi.network.model.ApiMappable
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MiniOutlook
import com.elnefen.magnumapi.network.model.unit.WeatherDayPart
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import kotlinx.coroutines.runBlocking

/** The weather_home unit as the content API writes it; numbers come as text. */
class WeatherHomeUnitResponse : FeedUnit(), ApiMappable {
    var zip: String? = null
    var city: String? = null
    var state: String? = null
    var alerts: String? = null
    var closings: Int? = null
    var temp: String? = null
    var feels_like: String? = null
    var chance_precip: String? = null
    var icon: String? = null
    var conditions: String? = null
    var radar_url: String? = null
    var feature: MediaStub? = null

    override var mapped: FeedUnit? = null

    override fun mapWith(activeZip: String, weatherDataGetter: WeatherDataGetter) {
        // Ignores activeZip and the weather getter; all values come from this unit's own fields.
        mapped = WeatherHomeUnitMapper().map(this)
    }
}

/** The weather_lead unit as the content API writes it. */
class WeatherLeadUnitResponse : FeedUnit(), ApiMappable {
    var zip: String? = null
    var city: String? = null
    var state: String? = null
    var alerts: Int = 0
    var closings: Int = 0
    var temp: Int? = null
    var feels_like: Int? = null
    var chance_precip: Int? = null
    var icon: String? = null
    var conditions: String? = null
    var wind_direction: String? = null
    var wind_speed: Int? = null
    var humidity: Int? = null
    var sunrise: String? = null
    var sunset: String? = null
    var record_high: Int? = null
    var record_low: Int? = null
    var tz_long: String? = null
    var radar_url: String? = null
    var mini_outlook: List<MiniOutlookResponse?>? = null

    class MiniOutlookResponse(val daypart: String?, val icon: String?, val temp: Int, val chance_precip: Int)

    override var mapped: FeedUnit? = null

    override fun mapWith(activeZip: String, weatherDataGetter: WeatherDataGetter) {
        // Null texts become "" through orEmpty, while the nullable numbers and sunrise, sunset and
        // tz_long pass through as null. title and style are copied over, so the built unit carries
        // this response's values.
        mapped = WeatherLeadUnit(
            zip.orEmpty(), city.orEmpty(), state.orEmpty(), alerts, closings, temp,
            WeatherIconType.getIconType(icon), feels_like, conditions.orEmpty(), chance_precip,
            wind_direction, wind_speed, humidity, sunrise, sunset, record_high, record_low, tz_long,
            radar_url.orEmpty(),
            mini_outlook.orEmpty().filterNotNull().map {
                // Null outlook entries are dropped first. daypart matches a WeatherDayPart name
                // ignoring case, and a null or unmatched daypart gives null.
                MiniOutlook(
                    WeatherDayPart.values().firstOrNull { part -> part.name.equals(it.daypart, ignoreCase = true) },
                    WeatherIconType.getIconType(it.icon), it.temp, it.chance_precip
                )
            }
        ).also { it.title = title; it.style = style }
    }
}

/** The days ahead: the unit names no days, they are the full forecast of its zip (else the active zip). */
class WeatherExtendedCarouselUnitResponse : FeedUnit(), ApiMappable {
    var zip: String? = null

    override var mapped: FeedUnit? = null

    override fun mapWith(activeZip: String, weatherDataGetter: WeatherDataGetter) {
        // A null or blank zip, such as " ", falls back to activeZip. If both are empty, the lookup
        // still runs with the empty zip.
        val zipToShow = zip?.takeIf { it.isNotBlank() } ?: activeZip
        // runBlocking holds the calling thread until the forecast arrives. With no forecast,
        // mapped is left unchanged.
        val weather = runBlocking { weatherDataGetter.full(zipToShow) }.getOrNull()?.data ?: return
        mapped = WeatherExtendedCarouselUnit(
            WeatherExtendedCarouselExtendedItemsMapper(weather.timezone).map(weather.daily.orEmpty())
        ).also { it.title = title; it.style = style }
    }
}

/**
 * Adds nothing to FeedUnit and, not being ApiMappable, has no mapWith or mapped.
 */
class WeatherHourlyCarouselUnitResponse : FeedUnit()

class WeatherWeekendUnitResponse : FeedUnit()

class HurricaneThreatMeterUnitResponse : FeedUnit()
