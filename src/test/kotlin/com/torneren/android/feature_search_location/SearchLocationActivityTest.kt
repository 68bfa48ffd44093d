/*
 * Runs the search screen in Robolectric against the local server from WeatherScreensTestSupport,
 * and gates every step on waitUntil, because the config fetch, the search and the recents load all
 * finish on background work. The zip tracker is the app's shared Koin instance, so the pick made
 * in the first activity is what the second activity shows among its recents.
 */
package com.torneren.android.feature_search_location

import com.torneren.android.app.start.AppStart.visibleTexts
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Location search: a city query through the config's Zippy URL (stand-in) lists its places in place of the recents; picking one makes its zip active and a recent on the next visit. */
@RunWith(AppTestRunner::class)
class SearchLocationActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and tearDown
     * stops it after that test.
     */
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun searchByCityAndPick() {
        // The screen searches through the Zippy URL in the app config, so the activity is built
        // only after the config holds one.
        waitUntil("the app config") { get<AppConfigManager>(AppConfigManager::class.java).appConfig?.zippy != null }
        val activity = Robolectric.buildActivity(SearchLocationActivity::class.java).setup().get()
        // Waiting for ' 02134', leading space included, shows the recents have loaded before the
        // query replaces them.
        waitUntil("the recents") { visibleTexts(activity).contains(" 02134") }
        // With submit false the query is only typed in, not submitted, so the results below come
        // from the text change alone.
        activity.requireViewById<SearchView>(R.id.searchView).setQuery("man", false)
        val list = activity.requireViewById<RecyclerView>(R.id.locationsRecyclerView)
        waitUntil("the results") { (list.adapter?.itemCount ?: 0) > 0 }
        // 'man' must match exactly one place in the served data.
        assertEquals(1, list.adapter!!.itemCount)
        // Measuring the list and laying it out at 1000 by 1000 binds its rows, so the texts read
        // next and the view holder at position 0 exist.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val texts = visibleTexts(activity)
        assertTrue("results in place of the recents: $texts", "Manchester, NH" in texts && " 02134" !in texts)
        // Tapping row 0, Manchester, NH, must make 03101 the manually entered zip and finish the
        // screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("03101", get<IActiveZipTracker>(IActiveZipTracker::class.java).userManuallyInputtedZip)
        waitUntil("the end") { activity.isFinishing }

        // A fresh activity loads the recents again, and they now include the picked zip.
        val next = Robolectric.buildActivity(SearchLocationActivity::class.java).setup().get()
        waitUntil("the pick among the recents") { visibleTexts(next).contains(" 03101") }
    }
}
