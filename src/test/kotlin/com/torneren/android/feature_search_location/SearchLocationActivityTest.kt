package com.torneren.android.feature_search_location

import com.torneren.android.app.start.AppTestRunner
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.location.IActiveZipTracker
import com.torneren.android.feature_search_location.ui.SearchLocationActivity
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Location search: a city query through the config's Zippy URL (stand-in), picking the result makes its zip active. */
@RunWith(AppTestRunner::class)
class SearchLocationActivityTest {
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun searchByCityAndPick() {
        waitUntil("the app config") { get<AppConfigManager>(AppConfigManager::class.java).appConfig?.zippy != null }
        val activity = Robolectric.buildActivity(SearchLocationActivity::class.java).setup().get()
        activity.requireViewById<SearchView>(R.id.searchView).setQuery("bos", false)
        val list = activity.requireViewById<RecyclerView>(R.id.locationsRecyclerView)
        waitUntil("the results") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("02134", get<IActiveZipTracker>(IActiveZipTracker::class.java).userManuallyInputtedZip)
        waitUntil("the end") { activity.isFinishing }
    }
}
