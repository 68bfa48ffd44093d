/*
 * Tests ClosingsViewModel against real API responses from a local server, using a repository that
 * calls the API directly. loadedList starts the fetch and polls viewState until the list state
 * appears. The filter tests then call filterList and read the new state and event synchronously,
 * because filtering works on the list that is already loaded. A list holds headers for the first
 * letters and an InstitutionDetail for each closed institution.
 */
package com.torneren.android.feature_closings

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.convertToHubResult
import com.torneren.android.feature_closings.data.ClosingsDetailsMapper
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_closings.domain.models.ClosingsListItem.Header
import com.torneren.android.feature_closings.domain.models.ClosingsListItem.InstitutionDetail
import com.torneren.android.feature_closings.presentation.ClosingsViewModel
import com.torneren.android.feature_closings.presentation.ClosingsViewState
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.LocalApiServer
import java.io.File

/** The closings list from the content server (stand-in), and the filter box's rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClosingsViewModelTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * The API is pointed at the local server's base path; the lambda supplies a fixed location
     * string.
     */
    private val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }
    private val dispatchers = object : CoroutineDispatcherProvider {
        // Main keeps the UI dispatch on the Robolectric main looper, which loadedList idles.
        override val ui = Dispatchers.Main
        override val bg = Dispatchers.Default
        override val io = Dispatchers.IO
    }
    private val viewModel = ClosingsViewModel(
        dispatchers,
        object : ClosingsRepository {
            // Converts the raw API result into the hub result type that the view model consumes.
            override suspend fun getClosings() = api.getClosings().convertToHubResult()
        },
        ClosingsDetailsMapper()
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Tries up to 100 times, idling the main looper and sleeping 50 ms between checks, about 5 s
     * in all. It returns the first list state it sees, and otherwise fails with whatever state it
     * last saw.
     */
    private fun loadedList(): ClosingsViewState.ShowClosingListAndSearchMessage {
        viewModel.fetchClosings()
        repeat(100) {
            ShadowLooper.idleMainLooper()
            (viewModel.viewState.value as? ClosingsViewState.ShowClosingListAndSearchMessage)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no list: ${viewModel.viewState.value}")
    }

    @Test
    fun listsTheInstitutionsUnderTheirLettersWithTheSearchMessage() {
        val state = loadedList()
        assertEquals("Search for your school or business", state.data.searchMessage)
        // Each first letter gets one Header followed by its institutions. The status text joins AM
        // and PM lines with a newline.
        assertEquals(
            listOf(
                Header("A"), InstitutionDetail("Adams Middle School", "Quincy, MA", "AM: Delayed 2 hours"),
                Header("L"), InstitutionDetail("Lakeside Library", "Boston, MA", "Closed"),
                InstitutionDetail("Lincoln Elementary", "Boston, MA", "AM: Closed\nPM: Open")
            ),
            state.data.closingsList
        )
    }

    @Test
    fun filterKeepsMatchingNamesUnderTheirLetterAndAnnouncesTheCount() {
        loadedList()
        // "ELEM" is uppercase, so the match ignores case. The matching institution stays under its
        // "L" header, and the announced count of 1 counts institutions, not headers.
        viewModel.filterList("ELEM")
        val filtered = (viewModel.viewState.value as ClosingsViewState.ShowClosingListAndSearchMessage).data.closingsList
        assertEquals(listOf(Header("L"), InstitutionDetail("Lincoln Elementary", "Boston, MA", "AM: Closed\nPM: Open")), filtered)
        assertEquals(1, (viewModel.events.value as ClosingsViewModel.Event.AnnounceForAccessibility).listSize)

        viewModel.filterList("zzz")
        // When nothing matches, no orphan headers are left either.
        assertEquals(emptyList<Any>(), (viewModel.viewState.value as ClosingsViewState.ShowClosingListAndSearchMessage).data.closingsList)

        viewModel.filterList("")
        // An empty query restores all 5 items: 2 headers and 3 institutions.
        assertEquals(5, (viewModel.viewState.value as ClosingsViewState.ShowClosingListAndSearchMessage).data.closingsList.size)
    }
}
