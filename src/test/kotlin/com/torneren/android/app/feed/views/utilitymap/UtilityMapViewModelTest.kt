/*
 * Builds UtilityMapViewModel by hand from real parts pointed at a LocalApiServer serving
 * stubs/data. The config is fetched once through ApiServiceImpl, its vicini url is redirected to
 * that server, and the view model receives it through a fixed AppConfigManager. Tests ask for a
 * map state by id, wait until onItemUpdatedEvent names that id, then ask again to read the fetched
 * items. Filters saved from one map set the categories of a map created later.
 */
package com.torneren.android.app.feed.views.utilitymap

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.utilitymap.data.UtilityMapApi
import com.elnefen.utilitymap.data.UtilityMapRemoteDataSource
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.feed.views.utilitymap.mapper.MapCategoryMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

/** The utility map's markers and carousel items: the config's categories and the stories around the station (stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilityMapViewModelTest {
    /**
     * Started as the instance is built; the fields below all read server.url, so this field must
     * come first.
     */
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * The lambda supplies the zip code the service sends, and the base url points the API calls at
     * the local server.
     */
    private val api = ApiServiceImpl({ "02134" }, "android").apply { baseUrl = "${server.url}/api/v1/local" }
    /**
     * runBlocking makes the config fetch finish before the view model exists; a failed fetch
     * throws here through the cast to Success.
     */
    private val config: AppConfig = runBlocking { (api.getAppConfig() as Success).data }.let {
        // copy keeps the rest of the served config and replaces only the search url, so searches
        // go to the local server.
        it.copy(vicini = it.vicini!!.copy(url = "${server.url}/vicini/search"))
    }
    /**
     * Real dispatchers: ui is Dispatchers.Main, whose posted work only runs when the tests idle
     * the main looper.
     */
    private val dispatchers = object : CoroutineDispatcherProvider {
        override val ui = Dispatchers.Main
        override val bg = Dispatchers.Default
        override val io = Dispatchers.IO
    }
    private val viewModel = UtilityMapViewModel(
        dispatchers,
        RuntimeEnvironment.getApplication(),
        GetViciniConfig(object : AppConfigManager {
            // Returns the adjusted config; initialize does nothing, because the config is already
            // loaded.
            override val appConfig = config
            override fun initialize() = Unit
        }),
        MapCategoryMapper(),
        UtilityMapRemoteDataSource(
            Retrofit.Builder().baseUrl(server.url).addConverterFactory(GsonConverterFactory.create()).build()
                .create(UtilityMapApi::class.java)
        )
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 100 rounds of idle and a 50 ms sleep, about 5 seconds, after which the test fails and
     * names the map id.
     */
    private fun awaitUpdate(id: String) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (viewModel.onItemUpdatedEvent.value == id) return
            Thread.sleep(50)
        }
        throw AssertionError("no update of $id")
    }

    @Test
    fun aNewMapShowsTheCheckedCategoriesStoriesNearTheStation() {
        // The lambda adjusts only a newly created state, here making it open on content 102.
        val state = viewModel.getExistingStateForIdOrCreateNewOne("map-1") { it.copy(initiallySelectedItemCoid = 102) }
        // Categories follow the config's order; traffic starts unchecked.
        assertEquals(listOf("news" to true, "weather" to true, "traffic" to false), state.categories.map { it.id to it.checked })
        assertEquals(102, state.selectedItemContentId)
        awaitUpdate("map-1")
        // Asking again with the same id returns the kept state, which now holds the fetched items.
        val updated = viewModel.getExistingStateForIdOrCreateNewOne("map-1")
        // traffic is off by default; the ferry story is beyond the 25 miles
        assertEquals(listOf(101, 102), updated.mapItems.map { it.contentId })
        // The second item, 102, is marked developing.
        assertEquals(true, updated.mapItems[1].developing)
    }

    @Test
    fun appliedFiltersAreKeptForNewMaps() {
        val state = viewModel.getExistingStateForIdOrCreateNewOne("map-2")
        awaitUpdate("map-2")
        // Leaves only traffic checked.
        state.categories.forEach { it.checked = it.id == "traffic" }
        // The saved filters are what the map-3 check at the end relies on.
        viewModel.saveFiltersPreferences(state.categories)
        // Refetches the items for the changed filters; the loop below waits for them.
        viewModel.fetchNewInfoForState(state, withProgress = true)
        ShadowLooper.idleMainLooper()
        // Polls up to 100 times, idling the main looper and sleeping 50 ms whenever the items are
        // not yet only 104, before the assertion below.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (viewModel.getExistingStateForIdOrCreateNewOne("map-2").mapItems.map { it.contentId } == listOf(104)) return@repeat
            Thread.sleep(50)
        }
        assertEquals(listOf(104), viewModel.getExistingStateForIdOrCreateNewOne("map-2").mapItems.map { it.contentId })
        // map-3 has not been made before, so its categories come from the saved filters: only the
        // third, traffic, is checked.
        assertEquals(listOf(false, false, true), viewModel.getExistingStateForIdOrCreateNewOne("map-3").categories.map { it.checked })
    }
}
