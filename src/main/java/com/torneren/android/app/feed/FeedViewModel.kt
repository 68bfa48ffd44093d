/*
 * Loads feed and weather data for a zip code, post-processes it and publishes it to the screen
 * through LiveData and view-state signals. Activity resume, the location button, pull-to-refresh
 * and error taps all lead into loadFeed. loadFeed asks feedLoader for data and passes the result
 * to onLoadedFeed or onFeedFailedToLoad. lastFeedLoad and currentShowingZip are shared state that
 * decides whether a reload is due. The location button does nothing until activityInitialized
 * supplies a LocationGetter, and onActivityDestroyed clears it again.
 */
package com.torneren.android.app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.torneren.android.app.utils.kotlinextensions.waitUntilIsFalse
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.elnefen.magnumapi.network.exception.DewyApiException
import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.data.IHeaderLoader
import com.torneren.android.app.feed.views.utilitymap.GetViciniConfig
import com.torneren.android.app.feed.views.utilitymap.mapper.MapIconCategoryMapper
import com.torneren.android.app.feed.views.utilitymap.marker.MapMarkerBitmapStore
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.LocationError
import com.torneren.android.app.utils.location.getErrorMessageResId
import com.torneren.android.app.utils.location.LocationGetter

import torneren.android.feature_common.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class FeedViewModel(
        dispatchers: CoroutineDispatcherProvider,
        internal val feedLoader: FeedLoader,
        private val headerLoader: IHeaderLoader,
        private val getViciniConfig: GetViciniConfig,
        internal val mapMarkerBitmapStore: MapMarkerBitmapStore,
        private val activeZipTracker: IActiveZipTracker
) : HTVViewModel(dispatchers), GetCurrentLocationButtonClickListener {

    /**
     * Time in epoch millis of the last successful display; it is only set in displayFeedOnUI, so
     * failed loads leave it unchanged, and its starting value of 0 makes the first staleness check
     * count as old.
     */
    private var lastFeedLoad = 0L
    /**
     * Set as soon as a reload is chosen, before the load finishes, so a zip whose load failed
     * still counts as current until the five-minute age check passes.
     */
    private var currentShowingZip: String? = null
    private var locationGetter: LocationGetter? = null

    /**
     * Its coroutines run in this ViewModel's scope on the UI dispatcher.
     */
    val viewStateHelper = FeedViewStateHelper(this + dispatchers.ui)

    val viewState: LiveData<ViewState> = viewStateHelper.viewState
    val alertMessageId = viewStateHelper.alertMessageId
    val exceptionToSolve = viewStateHelper.exceptionToSolve

    val feedRenderingData = MutableLiveData<FeedRenderData>()
    val meta = MutableLiveData<Meta>()

    init {
        // Seeds observers with an empty render so they never see a null value before the first
        // load.
        feedRenderingData.value = FeedRenderData("", emptyList(), null)
    }

    private val locationGetterCallback = object : LocationGetter.Callback {
        override fun onStartedFetchingLocation() {
            viewStateHelper.showDialog(R.string.loc_dialog_message)
        }

        // The tracker is told about the new zip before the reload check, and any reload shows the
        // dialog instead of the loading layout.
        override fun onLocationSuccess(zip: String) {
            viewStateHelper.hideDialog()
            activeZipTracker.onUserGotZipViaLocationButton(zip)
            reloadFeedIfInfoIsOutdated(zip, showLoadingDialog = true)
        }

        override fun onLocationFail(errorType: LocationError, error: Throwable?) {
            viewStateHelper.hideDialog()

            // The alert always appears; a settings fix is only attempted when a Throwable came
            // with the failure.
            viewStateHelper.showAlert(getErrorMessageResId(errorType))

            if (error != null) {
                viewStateHelper.trySolvingIncorrectLocationSetting(error)
            }
        }
    }

    /**
     * Requests the current location when the location button is clicked.
     */
    override fun onGetCurrentLocationClicked() {
        // Does nothing before activityInitialized or after onActivityDestroyed, because
        // locationGetter is null then.
        locationGetter?.requestCurrentLocation(locationGetterCallback)
    }

    /**
     * Called when the activity resumes.
     */
    fun onActivityResume() {
        launch {
            // wait for a result of the active zip update and if it doesn't come after 10sec, go ahead with loading
            waitUntilIsFalse(10000) { activeZipTracker.shouldWaitForCurrentZipUpdate }
            // The positional true is showLoadingLayout, so a reload on resume shows the full
            // loading layout.
            reloadFeedIfInfoIsOutdated(activeZipTracker.activeZip, true)
        }
    }

    fun onActivityDestroyed() {
        locationGetter = null
    }

    /**
     * Reloads only when the zip changed or the data is old; in that case it records the zip as
     * showing and stores it as the tracker's followMeZip before loading.
     */
    private fun reloadFeedIfInfoIsOutdated(newZip: String, showLoadingLayout: Boolean = false, showLoadingDialog: Boolean = false) {
        if (isFeedDataOutdated(newZip)) {
            currentShowingZip = newZip
            activeZipTracker.followMeZip = newZip
            loadFeed(newZip, showLoadingLayout, showLoadingDialog)
        }
    }

    /**
     * For example, the same zip loaded 2 minutes ago gives false, while the same zip loaded 6
     * minutes ago gives true.
     */
    private fun isFeedDataOutdated(zip: String) = isZipValidAndDifferentThanCurrent(zip) || isFeedDataOld()

    // Feed data is considered old after 5 minutes
    private fun isFeedDataOld() = (System.currentTimeMillis() - lastFeedLoad) >= 300000L

    /**
     * An invalid zip never counts as a change, but once the data is old it is still passed to
     * loadFeed.
     */
    private fun isZipValidAndDifferentThanCurrent(zip: String) = zip != currentShowingZip && DataUtils.isValidZip(zip)

    /**
     * Loads the feed for the given zip (if any) and shows the result or the error.
     */
    private fun loadFeed(zip: String? = null, showLoadingLayout: Boolean = false, showLoadingDialog: Boolean = false) {
        // Runs on the UI dispatcher, so the LiveData values can be set directly after feedLoader
        // returns.
        launch(dispatchers.ui) {
            if (showLoadingLayout) {
                viewStateHelper.showLoadingFeed()
            }

            if (showLoadingDialog) {
                viewStateHelper.showDialog(R.string.loc_dialog_getting_data_message)
            }

            // Without a zip the request carries no parameters; refresh and error-click reloads go
            // this way.
            val params = hashMapOf<String, String>()

            if (zip != null) {
                params["zip"] = zip
            }

            when (val feedAndWeatherData = feedLoader.loadFeed(params)) {
                is Success -> onLoadedFeed(feedAndWeatherData.data)
                is Failure -> onFeedFailedToLoad(feedAndWeatherData.error)
            }
        }
    }

    /**
     * Post-process Feed data and trigger UI display.
     * Flattens the feed's sections into top-level units for easier processing.
     * Asynchronously pre-cache Utility Map icons we need.
     */
    internal fun onLoadedFeed(data: FeedAndWeatherData) {
        // Units are flattened and map units are tagged before anything is shown.
        displayFeedOnUI(doAdditionalProcessingForFeedData(data))
    }

    private fun doAdditionalProcessingForFeedData(data: FeedAndWeatherData): FeedAndWeatherData {
        val sections = data.feedData.units
        val flattenedInFeedUnits = DataUtils.flattenSections(sections)

        processUtilityMapUnits(flattenedInFeedUnits)

        // Only the units list is replaced; the type, meta and weather data carry over unchanged.
        return data.copy(feedData = data.`feedData`.copy(units = flattenedInFeedUnits))
    }

    /**
     * Create a fresh unique tag for each UtilityMapUnit.
     * Asynchronously precache map marker bitmap resources.
     */
    private fun processUtilityMapUnits(inFeedUnits: List<FeedUnit>) {
        // If there is no config, map units get no tags and no icons are precached.
        val viciniConfig = getViciniConfig.execute() ?: return

        val utilitySections = inFeedUnits.filterIsInstance<UtilityMapUnit>()
        val ts = System.currentTimeMillis()
        // With ts = 1000 and two map units, the tags are "1000-0" and "1000-1"; the timestamp
        // keeps them distinct from the tags of earlier loads.
        utilitySections.forEachIndexed { index, unit -> unit.tag = "$ts-$index" }

        precacheUtilityMapBitmaps(viciniConfig)
    }

    private fun precacheUtilityMapBitmaps(viciniConfig: ViciniConfig) {
        // launch returns at once, so the feed is displayed without waiting for the icons to be
        // cached.
        launch(dispatchers.ui) {
            val mapper = MapIconCategoryMapper()
            val mapIconCategories = mapper.map(viciniConfig.categories)
            mapMarkerBitmapStore.preCacheAllResources(mapIconCategories)
        }
    }

    private fun displayFeedOnUI(data: FeedAndWeatherData) {
        viewStateHelper.hideDialog()

        // Recording the time here means only successful loads reset the five-minute staleness
        // window.
        lastFeedLoad = System.currentTimeMillis()
        viewStateHelper.showNormalFeedState()

        feedRenderingData.value = FeedRenderData(
                data.`feedData`.type,
                data.`feedData`.units,
                data.weatherData
        )

        // A feed without meta leaves the current meta in place, and a feed's meta only wins if the
        // current one has no usable ad category.
        data.feedData.meta?.let { meta ->
            if (shouldReplaceCurrentMeta(this.meta.value)) {
                this.meta.value = meta
            }
        }

        // The header update is triggered after each successful display.
        headerLoader.triggerUpdate()
    }

    /**
     * Every failure hides the dialog first, so a dialog opened by the location flow or by loadFeed
     * never stays on screen.
     */
    internal fun onFeedFailedToLoad(exception: Exception) {
        viewStateHelper.hideDialog()

        // Timeouts and other unexpected errors get their own error UIs, while a DewyApiException
        // only raises an alert.
        when(exception) {
            is ApiTimeoutException -> viewStateHelper.showTimeoutErrorUI()
            is DewyApiException -> viewStateHelper.showAlert(R.string.loc_dialog_getting_data_failed_message)
            else -> viewStateHelper.showGenericErrorUI()
        }
    }

    /**
     * Meta is treated as singleton - whenever a value is found in any Feed,
     * it's used and new values in subsequent Feeds are just ignored.
     */
    fun shouldReplaceCurrentMeta(currentMeta: Meta?): Boolean {
        // Only replace the current meta if it has no usable ad category
        return currentMeta == null || currentMeta.ad_cat.isNullOrEmpty() || currentMeta.ad_cat == "inherit"
    }

    /*
     * Called when the feed needs to be refreshed
     */
    fun onRefreshTriggered() {
        // Skips the staleness check and reloads without a zip and without a loading layout.
        loadFeed()
    }

    /**
     * Called when the error message is clicked on
     */
    fun onErrorMessageClicked() {
        // Same as a refresh, but it shows the loading layout while the request runs.
        loadFeed(showLoadingLayout = true)
    }

    /*
     * Called when the activity has been initialized
     */
    fun activityInitialized(locGetter: LocationGetter, activityMeta: Meta?) {
        // This enables the location button for the rest of the activity's life.
        locationGetter = locGetter

        // A null meta leaves the current value alone; a non-null one replaces it without the
        // ad-category check.
        activityMeta?.let {
            meta.value = activityMeta
        }
    }

    /**
     * A snapshot of what the feed screen draws; feedType is an empty string and weatherData is
     * null before the first load.
     */
    data class FeedRenderData(
            val feedType: String,
            val units: List<FeedUnit>,
            val weatherData: FullWeather.BodyResponse?
    )
}
