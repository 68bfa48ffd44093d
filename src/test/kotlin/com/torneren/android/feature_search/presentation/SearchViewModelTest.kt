/*
 * Tests SearchViewModel with the real search and content use cases, backed by repositories that
 * call a local server. Submitting a query updates the viewState LiveData, which awaitValue polls.
 * A tap on a result sets the events LiveData. Dates and times are formatted in UTC so the expected
 * strings match on any machine.
 */
package com.torneren.android.feature_search.presentation

import android.os.Looper
import androidx.lifecycle.LiveData
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.map
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.convertToHubResult
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.domain.GetMagnumContent
import com.torneren.android.feature_search.data.SearchResultsMapper
import com.torneren.android.feature_search.domain.GetSearchResults
import com.torneren.android.feature_search.domain.GetUrlForLinkContent
import com.torneren.android.feature_search.domain.SearchRepository
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.util.TimeZone

/** Content search against the stand-in content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchViewModelTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    private val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }
    private val dispatchers = object : CoroutineDispatcherProvider {
        // All three dispatchers, ui included, are IO, so the view model's work runs off the main
        // looper.
        override val ui = Dispatchers.IO
        override val bg = Dispatchers.IO
        override val io = Dispatchers.IO
    }
    private val searchRepository = object : SearchRepository {
        override suspend fun getSearchHits(q: String, page: Int) = api.getSearchHits(q, page).convertToHubResult()
    }
    private val contentRepository = object : ContentRepository {
        override suspend fun getContentDetails(coid: Int) =
            api.getContent(coid).convertToHubResult().map { it as DetailContent }
        override suspend fun getCustomFeed(coids: List<Int>) = error("not used")
    }
    private val viewModel = SearchViewModel(
        dispatchers,
        GetSearchResults(searchRepository, SearchResultsMapper(TimeZone.getTimeZone("UTC"))),
        GetUrlForLinkContent(GetMagnumContent(contentRepository, dispatchers))
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Tries up to 250 times, idling the main looper and sleeping 20 ms between checks, about 5 s
     * in all. It returns the first non-null value and throws IllegalStateException otherwise.
     */
    private fun <T> awaitValue(liveData: LiveData<T>): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            liveData.value?.let { return it }
            Thread.sleep(20)
        }
        error("no value")
    }

    @Test
    fun searchWithNoHitsShowsNoResults() {
        viewModel.onSearchSubmitted("zebra")
        assertEquals(ViewState.NoResults, awaitValue(viewModel.viewState))
    }

    @Test
    fun hitsAreListedNewestFirstAndATapOpensTheHit() {
        viewModel.onSearchSubmitted("storm")
        val state = awaitValue(viewModel.viewState) as ViewState.ShowResults
        // Two hits come back, with 103 listed before 102 because it is newer.
        assertEquals(listOf(103, 102), state.results.map { it.coid })
        assertEquals("May 03, 2024", state.results[1].date)
        assertEquals("7:15 AM", state.results[1].time)

        // The click result is read without waiting, so the event must be set during the call.
        viewModel.onResultClicked(state.results[1])
        assertEquals(Event.LaunchArticleDetail(102), viewModel.events.value)
    }
}
