/*
 * Builds SearchLocationViewModel by hand from its real use cases. The Zippy search goes through
 * Retrofit to a LocalApiServer, and everything else is faked in memory: a fixed current location,
 * one recent place and a tracker that only stores the zips it is given. Each test calls the view
 * model and then polls viewState with awaitState until a state of the wanted type appears, because
 * the use cases run on Dispatchers.IO and post their results back through the main looper.
 */
package com.torneren.android.feature_search_location

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.Either
import com.torneren.android.app.utils.location.AddressResolver
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.app.utils.location.ZipQueries
import com.torneren.android.app.utils.location.ZipQuery
import com.torneren.android.app.utils.location.ZipQuerySorter
import com.torneren.android.app.utils.location.ZipQueryStorage
import com.torneren.android.feature_search_location.data.LocationMapper
import com.torneren.android.feature_search_location.data.SearchLocationApi
import com.torneren.android.feature_search_location.data.SearchLocationRemoteDataSource
import com.torneren.android.feature_search_location.data.SearchLocationRepository
import com.torneren.android.feature_search_location.domain.GetCurrentLocation
import com.torneren.android.feature_search_location.domain.GetRecentLocations
import com.torneren.android.feature_search_location.domain.GetSearchLocationList
import com.torneren.android.feature_search_location.domain.LocationService
import com.torneren.android.feature_search_location.domain.RecentLocationsProvider
import com.torneren.android.feature_search_location.domain.ZippyUrlProvider
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation
import com.torneren.android.feature_search_location.presentation.SearchLocationEvent
import com.torneren.android.feature_search_location.presentation.SearchLocationViewModel
import com.torneren.android.feature_search_location.presentation.SearchLocationViewState
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.LocalApiServer
import java.io.File

/** Location search: Zippy results (stand-in) for a city or zip query, current and recent places, picking a zip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchLocationViewModelTest {
    /**
     * There is one server per test instance, stopped in tearDown. Its url is the base for both the
     * Retrofit client and the Zippy URL below.
     */
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * ui is Dispatchers.Main, which runs on the main looper, so awaitState must idle that looper
     * before results reach viewState; bg and io both use Dispatchers.IO.
     */
    private val dispatchers = object : CoroutineDispatcherProvider {
        override val ui = Dispatchers.Main
        override val bg = Dispatchers.IO
        override val io = Dispatchers.IO
    }
    /**
     * The tracker only records zips: each onUser call fills its matching field, activeZip always
     * mirrors userManuallyInputtedZip, and follow-me stays off.
     */
    private val tracker = object : IActiveZipTracker {
        override val isFollowMeEnabled = false
        override fun updateCurrentUserLocation() = Unit
        override fun onUserManuallyInputtedZip(zip: String) { userManuallyInputtedZip = zip }
        override fun onUserGotZipViaLocationButton(zip: String) { userCurrentLocationZip = zip }
        override var zipQueries = ""
        override var defaultZip = ""
        override var userCurrentLocationZip = ""
        override var userManuallyInputtedZip = ""
        override var followMeZip = ""
        override var shouldWaitForCurrentZipUpdate = false
        override val activeZip get() = userManuallyInputtedZip
    }
    /**
     * A single mapper instance is shared by the search, current-location and recents use cases.
     */
    private val mapper = LocationMapper()
    private val api = Retrofit.Builder().baseUrl(server.url).addConverterFactory(GsonConverterFactory.create())
        .build().create(SearchLocationApi::class.java)
    private val viewModel = SearchLocationViewModel(
        dispatchers,
        GetSearchLocationList(dispatchers, SearchLocationRepository(SearchLocationRemoteDataSource(api)),
            object : ZippyUrlProvider {
                // This provider always returns Right, so the search never stops for lack of a URL;
                // queries go to the zippy path on the local server.
                override suspend fun getZippyUrl() = Either.Right("${server.url}/zippy")
            }, mapper),
        GetCurrentLocation(dispatchers, object : LocationService {
            // This is a fixed address, which the blank query shows as 'Cambridge, MA 02139'.
            override suspend fun getCurrentLocationWithAddress() = AddressResolver.Result("02139", "Cambridge", "MA")
        }, mapper),
        GetRecentLocations(object : RecentLocationsProvider {
            // There is exactly one recent place, and the blank query lists it as 'Boston, MA
            // 02134'.
            override fun getSortedByDate() = arrayListOf(ZipQuery("02134", "Boston, MA"))
        }, mapper),
        tracker,
        ZipQueries(ZipQueryStorage(tracker), ZipQuerySorter(tracker), tracker)
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 100 times, 50 ms apart, for about 5 s in all. Each round idles the main looper
     * so posted results reach viewState, and returns as soon as the value is a T; the check works
     * at runtime because T is reified. A state of another type keeps it waiting, and on timeout
     * the error reports the last state seen.
     */
    private inline fun <reified T> awaitState(): T {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            (viewModel.viewState.value as? T)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("state is ${viewModel.viewState.value}")
    }

    @Test
    fun searchesByCityOrZipAndPicksTheZip() {
        // 'bos' is a city query, and the served match comes back as the bare place name.
        viewModel.searchLocation("bos")
        assertEquals(listOf(ZipAndFormattedNameLocation("02134", "Boston, MA")),
            awaitState<SearchLocationViewState.ShowSearchedLocationList>().data)

        // A partial zip query returns the same place with its zip added in brackets.
        viewModel.searchLocation("0213")
        assertEquals(listOf(ZipAndFormattedNameLocation("02134", "Boston, MA (02134)")),
            awaitState<SearchLocationViewState.ShowSearchedLocationList>().data)

        // A query with no matches must give the empty-list message state, not a list.
        viewModel.searchLocation("Springfield")
        awaitState<SearchLocationViewState.ShowEmptyListMessage>()

        // The asserts follow with no looper idling, so selectZip must set the zip and the
        // CloseActivity event before it returns.
        viewModel.selectZip("02134")
        assertEquals("02134", tracker.activeZip)
        assertEquals(SearchLocationEvent.CloseActivity, viewModel.events.value)
    }

    @Test
    fun blankQueryShowsTheCurrentAndRecentPlaces() {
        // An empty query shows the current and recent places instead of searching.
        viewModel.searchLocation("")
        val state = awaitState<SearchLocationViewState.ShowCurrentAndRecentLocations>()
        assertEquals("Cambridge, MA 02139", state.currentLocation)
        assertEquals(listOf(ZipAndFormattedNameLocation("02134", "Boston, MA 02134")), state.recentZipLocations)

        // The current place's zip must land in userCurrentLocationZip, the field that
        // onUserGotZipViaLocationButton fills in the fake, and not in the manual zip.
        viewModel.selectCurrentLocation()
        assertEquals("02139", tracker.userCurrentLocationZip)
    }
}
