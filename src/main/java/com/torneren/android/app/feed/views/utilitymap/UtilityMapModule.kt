package com.torneren.android.app.feed.views.utilitymap

import com.torneren.android.app.feed.views.utilitymap.carousel.ShareCarouselItem
import com.torneren.android.app.feed.views.utilitymap.mapper.MapCategoryMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Utility map ("Near me"): the Vicini config, the carousel share action, the category mapper and
 * the map screen state shared by the feed unit and the full-screen map.
 */
val utilityMapModule = module {
    factoryOf(::GetViciniConfig)
    factory { ShareCarouselItem(dispatchers = get(), shareContent = get()) }
    factory { MapCategoryMapper() }
    viewModelOf(::UtilityMapViewModel)
}
