/*
 * Wires a real WidgetRepository and WidgetDataUpdater to an ApiServiceImpl aimed at a
 * LocalApiServer, with the stored widget data kept in an in-memory string. The test runs the
 * updater, then reads the cached data back through the repository. DewyApi's base URL is global,
 * so its old value is saved first and put back in tearDown.
 */
package com.torneren.android.feature_widget.domain

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.ApiServiceImpl
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.dewy.DewyApi
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.torneren.android.feature_widget.data.WidgetDataStore
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File

/**
 * The widget's data job: the content server's widget data (with the active zip's weather) is
 * fetched, stored, and read back for the widget's views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetDataUpdaterTest {
    private val server = LocalApiServer(File("stubs/data")).start()
    /**
     * Property initializers run in order, so this is read before api's apply block changes
     * DewyApi.baseUrl.
     */
    private val weatherUrl = DewyApi.baseUrl
    /**
     * The first argument always supplies zip 02134; the base URL for content requests is set in
     * the block.
     */
    private val api = ApiServiceImpl({ "02134" }, "android").apply {
        DewyApi.baseUrl = "${server.url}/weather"
        baseUrl = "${server.url}/api/v1/local"
    }
    private val store = object : WidgetDataStore {
        // The data is stored as a single String that starts empty; the updater writes it and
        // getCachedWidgetData reads it.
        override var widgetData: String = ""
    }
    private val repository = WidgetRepository(object : WidgetRemoteDataSource {
        // Only a Success becomes Right with its data; any other result becomes Left with an
        // IllegalStateException.
        override suspend fun getWidgetData(): Either<Throwable, WidgetData> =
            (api.getWidgetData() as? Success)?.let { Either.Right(it.data) } ?: Either.Left(IllegalStateException("no widget data"))
    }, store)

    @After
    fun tearDown() {
        server.stop()
        DewyApi.baseUrl = weatherUrl
    }

    @Test
    fun servedWidgetDataIsStoredForTheWidget() = runBlocking {
        assertTrue(WidgetDataUpdater(repository).execute() is Either.Right)
        // rightOrNull()!! throws a NullPointerException when nothing readable was stored.
        val data = repository.getCachedWidgetData().rightOrNull()!!
        // The four fields are compared at once as a list: alertsCount must be the Int 1, and the
        // other three must be Strings.
        assertEquals(listOf("58", "Partly Cloudy", "Boston", 1), listOf(data.temperature, data.weather, data.city, data.alertsCount))
        assertEquals(WeatherIconType.getIconType("partlycloudy"), data.iconType)
        // The cast fails the test unless the top story unit holds a MediaStub.
        val story = data.topStoryUnit!!.story as MediaStub
        assertEquals(102 to "Storm knocks out power to thousands", story.coid to story.title)
    }
}
