/*
 * Koin bindings for the utility map. Everything except the view model is a factory, so each
 * injection gets a new instance. The remote data source wraps a UtilityMapApi created by the
 * shared GenericService.
 */
package com.torneren.android.app.feed.views.utilitymap

import com.elnefen.utilitymap.data.UtilityMapApi
import com.elnefen.utilitymap.data.UtilityMapRemoteDataSource
import com.torneren.android.app.data.network.GenericService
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
    factory { UtilityMapRemoteDataSource(get<GenericService>().createService<UtilityMapApi>()) }
    viewModelOf(::UtilityMapViewModel)
}
