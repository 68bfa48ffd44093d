/*
 * Drives the location search screen through two outputs: a lasting view state and one-shot events.
 * Listing and searching each run as a coroutine kept in searchJob, and starting either cancels the
 * previous one, so a slow older request cannot overwrite a newer state. Location lookups report
 * through locationGetterCallback, which shows full-screen loading and, on success, sends the zip
 * down the same path as the current-location row. Every selection path tells the zip tracker,
 * records the zip in the query repository and then emits CloseActivity.
 */
package com.torneren.android.feature_search_location.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.androidutils.livedata.SingleLiveEvent
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.IZipQueryRepository
import com.torneren.android.app.utils.location.LocationError
import com.torneren.android.app.utils.location.LocationGetter
import com.torneren.android.feature_search_location.domain.GetCurrentLocation
import com.torneren.android.feature_search_location.domain.GetRecentLocations
import com.torneren.android.feature_search_location.domain.GetSearchLocationList
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

/**
 * The location search screen: the current location and recent zips while the query is blank,
 * else the Zippy results for the query; picking a place makes its zip the active one and records it among the recents (ZipQueries).
 */
internal class SearchLocationViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val getSearchLocationList: GetSearchLocationList,
    private val getCurrentLocation: GetCurrentLocation,
    private val getRecentLocations: GetRecentLocations,
    private val activeZipTracker: IActiveZipTracker,
    private val zipQueries: IZipQueryRepository
) : HTVViewModel(dispatchers) {

    /**
     * Only the view model writes the state; the screen observes the read-only viewState.
     */
    private val mutableViewState = MutableLiveData<SearchLocationViewState>()
    val viewState: LiveData<SearchLocationViewState>
        get() = mutableViewState
    /**
     * Close and error signals go here rather than into the view state, so they are not kept as the
     * screen's lasting state.
     */
    val events = SingleLiveEvent<SearchLocationEvent>()

    /**
     * Filled by showCurrentAndRecentLocations; selectCurrentLocation does nothing while it is
     * null.
     */
    private var currentLocation: ZipAndFormattedNameLocation? = null
    /**
     * The one list or search coroutine in flight; cancelling it before each launch keeps results
     * for an older query off the screen.
     */
    private var searchJob: Job? = null

    /**
     * Handed to the screen's location getter; a found zip goes through selectZipFromLocation, so
     * the tracker records it as a location-button zip.
     */
    val locationGetterCallback = object : LocationGetter.Callback {
        override fun onStartedFetchingLocation() {
            mutableViewState.value = SearchLocationViewState.FullScreenLoading
        }

        override fun onLocationSuccess(zip: String) = selectZipFromLocation(zip)

        override fun onLocationFail(errorType: LocationError, error: Throwable?) {
            events.value = SearchLocationEvent.ShowLocationErrorMessage(errorType)
        }
    }

    fun showCurrentAndRecentLocations() {
        searchJob?.cancel()
        searchJob = launch(dispatchers.ui) {
            // Stored before the state is posted, so a later tap on the current-location row
            // selects this lookup's zip.
            currentLocation = getCurrentLocation.execute()
            mutableViewState.value = SearchLocationViewState.ShowCurrentAndRecentLocations(
                currentLocation?.formattedName, getRecentLocations.execute()
            )
        }
    }

    /** A blank query goes back to the current and recent locations; a zip-like query shows zips with the names. */
    fun searchLocation(query: String) {
        // A whitespace-only query counts as blank, so clearing the field brings back the default
        // lists.
        if (query.isBlank()) {
            showCurrentAndRecentLocations()
            return
        }
        searchJob?.cancel()
        searchJob = launch(dispatchers.ui) {
            mutableViewState.value = SearchLocationViewState.ListLoading
            // showZip is true only when the trimmed query is all digits: " 12345 " trims to
            // "12345" and sets it, while "Austin 78" does not.
            getSearchLocationList.execute(query.trim(), showZip = query.trim().all { it.isDigit() })
                .onSuccess { list ->
                    mutableViewState.value = if (list.isEmpty()) SearchLocationViewState.ShowEmptyListMessage
                    else SearchLocationViewState.ShowSearchedLocationList(list)
                }
                .onFailure {
                    // isTimeOut is true for the API's own timeout or for a failure caused by a
                    // socket timeout, so the screen can choose a timeout message.
                    mutableViewState.value = SearchLocationViewState.ShowFailureMessage(
                        it is ApiTimeoutException || it.cause is SocketTimeoutException
                    )
                }
        }
    }

    fun selectZip(zip: String) {
        // Zips picked from the lists count as manual input, unlike zips from the location button.
        activeZipTracker.onUserManuallyInputtedZip(zip)
        zipQueries.add(zip, "")
        events.value = SearchLocationEvent.CloseActivity
    }

    fun selectCurrentLocation() {
        currentLocation?.let { selectZipFromLocation(it.zip) }
    }

    private fun selectZipFromLocation(zip: String) {
        activeZipTracker.onUserGotZipViaLocationButton(zip)
        zipQueries.add(zip, "")
        events.value = SearchLocationEvent.CloseActivity
    }
}
