package com.torneren.android.app.feed.views.utilitymap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.feed.views.utilitymap.mapper.MapCategoryMapper
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState

/**
 * Keeps the state of each content map by its id, shared by the feed unit and the full-screen map,
 * and tells both (by id) when a state has changed.
 */
class UtilityMapViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val getViciniConfig: GetViciniConfig,
    private val mapCategoryMapper: MapCategoryMapper
) : HTVViewModel(dispatchers) {

    private val states = mutableMapOf<String, UtilityMapState>()

    /** The filters the user applied last; new maps start with them. */
    private var savedCategories: List<UtilityMapCategory> = emptyList()

    private val mOnItemUpdatedEvent = MutableLiveData<String>()

    /** The id of the state that changed last. */
    val onItemUpdatedEvent: LiveData<String> = mOnItemUpdatedEvent

    /**
     * The state kept under [id]; without one, a new state centered on the station with the
     * config's categories, passed through [onCreate] and kept.
     */
    fun getExistingStateForIdOrCreateNewOne(
        id: String,
        onCreate: (UtilityMapState) -> UtilityMapState = { it }
    ): UtilityMapState = states.getOrPut(id) {
        val viciniConfig = getViciniConfig.execute()
        onCreate(
            UtilityMapState(
                id = id,
                categories = mapCategoryMapper.map(viciniConfig?.categories, savedCategories),
                mapCenter = viciniConfig?.default_location
            )
        )
    }

    fun updateState(state: UtilityMapState) {
        states[state.id] = state
        mOnItemUpdatedEvent.postValue(state.id)
    }

    fun saveFiltersPreferences(categories: List<UtilityMapCategory>) {
        savedCategories = categories.map { it.copy() }
    }

    /**
     * Redraws the map of [state] with its current filters; the camera is fitted to the items
     * only for a new search.
     */
    fun fetchNewInfoForState(state: UtilityMapState, withProgress: Boolean, isNewSearch: Boolean = true) {
        updateState(state.copy(isUpdatingContent = true, zoomToFit = isNewSearch))
    }
}
