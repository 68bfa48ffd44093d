/*
 * Holds utility map states in memory, keyed by id. It creates each state on first request, with
 * the config's categories merged with the user's saved choices, and refreshes a state's stories
 * from the remote data source. A fetch writes the new state back under its id and then posts that
 * id on onItemUpdatedEvent. Observers read the state again through
 * getExistingStateForIdOrCreateNewOne, which returns the stored entry. Views store camera and
 * selection changes with updateState. saveFiltersPreferences keeps a copy of the chosen filters
 * for maps created afterwards. No fetch runs without a Vicini config.
 */
package com.torneren.android.app.feed.views.utilitymap

import android.app.Application
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.model.data.GeoPoint
import com.elnefen.utilitymap.data.UtilityMapRemoteDataSource
import com.elnefen.utilitymap.data.model.UtilityMapData
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.feed.views.utilitymap.mapper.MapCategoryMapper
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapState
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Keeps every utility map's state by id (the feed units' and the full-screen map's) and fetches
 * their stories around the map's centre for the checked categories; each new content is announced
 * by the state's id on [onItemUpdatedEvent].
 */
class UtilityMapViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val application: Application,
    private val getViciniConfig: GetViciniConfig,
    private val mapCategoryMapper: MapCategoryMapper,
    private val remoteDataSource: UtilityMapRemoteDataSource
) : HTVViewModel(dispatchers) {

    /**
     * Lives as long as the view model. An entry stays until it is replaced, so two maps asking for
     * the same id get the same state.
     */
    private val states = mutableMapOf<String, UtilityMapState>()

    /** The categories as the user last applied them; new maps start with these. */
    private var savedCategories: List<UtilityMapCategory> = emptyList()

    /**
     * Carries only the updated state's id; observers look up the state themselves.
     */
    val onItemUpdatedEvent = SingleLiveEvent<String>()

    /** The state kept under [id]; a new one (then [transform]ed, stored and fetched) when there is none. */
    fun getExistingStateForIdOrCreateNewOne(
        id: String,
        transform: (UtilityMapState) -> UtilityMapState = { it }
    ): UtilityMapState = states[id] ?: transform(
        UtilityMapState(
            id = id,
            categories = mapCategoryMapper.map(getViciniConfig.execute()?.categories, savedCategories)
        )
    ).let { state ->
        state.copy(selectedItemContentId = state.initiallySelectedItemCoid).also {
            // An existing state is returned as it is, without transform. A new one takes its
            // initially selected item as the selected item, since transform runs before that copy.
            // It is stored before its first fetch, which shows no progress, so the fetch result
            // later replaces this entry.
            states[id] = it
            fetchNewInfoForState(it, withProgress = false)
        }
    }

    /**
     * Replaces the stored state for this id wholesale; no fetch is started.
     */
    fun updateState(state: UtilityMapState) {
        states[state.id] = state
    }

    fun saveFiltersPreferences(categories: List<UtilityMapCategory>) {
        // Each category is copied because checked is a var. Later toggles in the filter rows
        // mutate the live objects, and would otherwise change the saved preferences too.
        savedCategories = categories.map { it.copy() }
    }

    /**
     * Fetches the stories around the state's centre (the station's location when it has none) for
     * its checked categories. A new search zooms to fit the results.
     */
    fun fetchNewInfoForState(state: UtilityMapState, withProgress: Boolean, isNewSearch: Boolean = true) {
        // Without a config there is no URL to query, so the call ends silently.
        val config = getViciniConfig.execute() ?: return
        // default_location may itself be null; then latitude and longitude are sent as null.
        val center = state.mapCenter ?: config.default_location
        Timber.tag(LOG_TAG).d("fetchNewInfoForState ${state.id}, withProgress: $withProgress, center: $center")
        // Launched with the UI dispatcher, so the result is handled on the main thread, where
        // setting LiveData.value directly is allowed.
        launch(dispatchers.ui) {
            remoteDataSource.applyFilters(
                url = config.url,
                latitude = center?.latitude?.toString(),
                longitude = center?.longitude?.toString(),
                categoriesIds = state.categories.filter { it.checked }.map { it.id },
                station = application.getString(R.string.api_station),
                sort = "date",
                radius = config.radius,
                max = MAX_ITEMS
            ).onSuccess { data ->
                val updated = (states[state.id] ?: state).copy(
                    mapItems = mapItems(data, state.categories),
                    categories = state.categories,
                    isUpdatingContent = true,
                    zoomToFit = isNewSearch,
                    showDefaultLocation = state.mapCenter == null && !state.isCameraAtUserLocation
                )
                // The update starts from the currently stored state, so camera or selection
                // changes saved while the request ran are kept, and only the items, categories and
                // flags are replaced. The categories are the ones this request used.
                // showDefaultLocation is true only when the query fell back to the default
                // location and the camera is not at the user's location.
                states[state.id] = updated
                onItemUpdatedEvent.value = state.id
            }.onFailure {
                // Failures are only logged; the stored state stays as it was.
                Timber.tag(LOG_TAG).w(it, "Could not get the utility map's stories")
            }
        }
    }

    /** Items without a position, a content id or a known category are left out. */
    private fun mapItems(data: UtilityMapData, categories: List<UtilityMapCategory>): List<UtilityMapItem> =
        data.items.orEmpty().mapNotNull { item ->
            val category = categories.find { it.id == item?.category } ?: return@mapNotNull null
            // An item is kept only if its category id matches one of the state's categories
            // (checked or not) and it has a coid, a lat and a lon. For example, an item with a lat
            // but a null lon is dropped.
            val coid = item?.coid ?: return@mapNotNull null
            val lat = item.lat ?: return@mapNotNull null
            val lon = item.lon ?: return@mapNotNull null
            UtilityMapItem(
                contentId = coid,
                title = item.title.orEmpty(),
                location = GeoPoint(lat, lon),
                category = category,
                timestamp = item.pub_date.orEmpty(),
                pubDate = item.pub_date,
                image = item.img,
                shareUrl = item.url.orEmpty(),
                developing = item.developing ?: false,
                type = item.type,
                station = item.station,
                collection = item.collection
            )
        }

    companion object {
        /**
         * The upper bound on stories per request, sent as max.
         */
        private const val MAX_ITEMS = 50
    }
}
