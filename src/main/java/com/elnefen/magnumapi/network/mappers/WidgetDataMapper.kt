/*
 * Flattens a widget response into WidgetData, replacing missing text fields with empty strings and
 * resolving the icon name to a WeatherIconType. The top story is taken directly when top_story is
 * a TopStoryUnit, or as the first TopStoryUnit among a SectionUnit's units. Otherwise it is null.
 */
package com.elnefen.magnumapi.network.mappers

import com.elnefen.magnumapi.network.entities.WidgetDataResponse
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit

object WidgetDataMapper: BaseMapper<WidgetDataResponse, WidgetData> {

    /**
     * alertsCount passes through unchanged, with no default applied.
     */
    override fun map(source: WidgetDataResponse): WidgetData = WidgetData(
            station = source.station.orEmpty(),
            zip = source.zip.orEmpty(),
            iconType = WeatherIconType.getIconType(source.icon),
            weather = source.conditions.orEmpty(),
            city = source.city.orEmpty(),
            state = source.state.orEmpty(),
            temperature = source.temp.orEmpty(),
            alertsCount = source.alerts,
            topStoryUnit = source.top_story.let { topStory ->
                when (topStory) {
                    is TopStoryUnit -> source.top_story
                    is SectionUnit -> topStory.units?.firstOrNull { it is TopStoryUnit }
                    else -> null
                } as? TopStoryUnit
            }
    )
}
