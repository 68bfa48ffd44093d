package com.torneren.android.app.feed.views.utilitymap.mapper

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategoryIcon

/** The marker icons of the config's map categories. */
class MapIconCategoryMapper {
    fun map(source: List<ViciniConfig.MapCategories>?): List<UtilityMapCategoryIcon> =
        source.makeSafe().map { UtilityMapCategoryIcon(it.icon.orEmpty(), it.hex_light.orEmpty()) }
}
