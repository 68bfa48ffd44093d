/*
 * Maps a list of daily forecasts into carousel items in the same order. It drops any entry whose
 * day name is not recognised or whose item cannot be built. The first two source positions are
 * labelled today and tomorrow, and later ones by their own weekday.
 */
package com.elnefen.magnumapi.network.mappers.feed

import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.dewy.FullWeather.DailyResponse
import com.elnefen.magnumapi.network.mappers.BaseMapper
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.UserFriendlyWeekDayAlias
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselExtendedItem

class WeatherExtendedCarouselExtendedItemsMapper(
    private val timezone: String? = null
) : BaseMapper<List<DailyResponse>, List<WeatherExtendedCarouselExtendedItem>> {

    override fun map(source: List<DailyResponse>): List<WeatherExtendedCarouselExtendedItem> {
        return source
            .mapIndexedNotNull { index, it -> mapItem(index, it) }
    }

    private fun mapItem(index: Int, item: DailyResponse): WeatherExtendedCarouselExtendedItem? {
        val weekDay = UserFriendlyWeekDayAlias.getByName(item.day) ?: return null
        // index is the position in the source list, so if entry 0 is dropped, entry 1 is still
        // labelled TOMORROW and no item is labelled TODAY.
        val userFriendlyAlias = when (index) {
            0 -> UserFriendlyWeekDayAlias.TODAY
            1 -> UserFriendlyWeekDayAlias.TOMORROW
            else -> weekDay
        }
        // Any exception while building is logged and the entry is skipped; rain chance is clamped,
        // so 120 becomes 100 and -5 becomes 0.
        return try {
            WeatherExtendedCarouselExtendedItem(
                weekDay = weekDay,
                weekDayName = userFriendlyAlias,
                details = item.date_display,
                iconType = WeatherIconType.getIconType(item.icon_name),
                weatherDescription = item.sky_text,
                tempHigh = item.high_f,
                tempLow = item.low_f,
                chanceOfRain = item.precip_chance.coerceIn(0, 100),
                timezone = timezone ?: ""
            )
        } catch (e: Exception) {
            println("$LOG_TAG W: Error mapping FullWeather.DailyResponse to WeatherExtendedCarouselExtendedItem")
            e.printStackTrace()
            null
        }
    }
}
