/*
 * Converts a weather home response, whose numeric fields arrive as strings, into a
 * WeatherHomeUnit. Missing or unparsable temperature, feels-like and precipitation chance become
 * null, alerts and closings default to zero, and text fields default to empty.
 */
package com.elnefen.magnumapi.network.mappers.feed

import com.elnefen.magnumapi.network.entities.feed.WeatherHomeUnitResponse
import com.elnefen.magnumapi.network.mappers.BaseMapper
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit

class WeatherHomeUnitMapper : BaseMapper<WeatherHomeUnitResponse, WeatherHomeUnit> {

    /**
     * For example, zip "2134" becomes "02134", while "123456" or "-1" become empty.
     */
    override fun map(source: WeatherHomeUnitResponse): WeatherHomeUnit {
        // only five-digit zip codes are kept, left-padded with zeros
        val cleanedZip = source.zip
            ?.toIntOrNull()
            ?.takeIf { it in 0 until 100000 }
            ?.toString()
            ?.padStart(length = 5, padChar = '0')
            .orEmpty()
        // The arguments are positional, so their order must match the WeatherHomeUnit constructor.
        return WeatherHomeUnit(
            source.alerts?.toIntOrNull() ?: 0,
            source.city.orEmpty(),
            source.state.orEmpty(),
            cleanedZip,
            source.temp?.toIntOrNull(),
            WeatherIconType.getIconType(source.icon),
            source.feels_like?.toIntOrNull(),
            source.conditions.orEmpty(),
            source.chance_precip?.toIntOrNull(),
            source.radar_url.orEmpty(),
            source.feature,
            source.closings ?: 0
        )
    }
}
