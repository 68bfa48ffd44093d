/*
 * Drives the closings screen against a local content server. The test opens ClosingsActivity on
 * the weather/closings path and waits for the list to load. It checks the search box hint, then
 * types a lowercase name and waits until the list shrinks to that one institution and its letter
 * header. The shared waitUntil helper polls until each condition holds.
 */
package com.torneren.android.feature_closings

import com.torneren.android.app.start.AppTestRunner
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.torneren.android.feature_closings.ui.ClosingsActivity
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The closings screen: the closed institutions from the content server (stand-in), the search hint and the filter box. */
@RunWith(AppTestRunner::class)
class ClosingsActivityTest {
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun listsTheClosingsAndFiltersThemByName() {
        // Takes a title and the content path the screen loads closings from.
        val intent = ClosingsActivity.createIntent(RuntimeEnvironment.getApplication(), "Closings", "weather/closings")
        val activity = Robolectric.buildActivity(ClosingsActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.closingsRecyclerView)
        waitUntil("the closings") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(5, list.adapter!!.itemCount) // headers A and L, three institutions
        val search = activity.requireViewById<EditText>(R.id.closingsSearchET)
        assertEquals("Search for your school or business", search.hint.toString())

        // Typing alone filters the list; no submit action is sent.
        search.setText("lincoln")
        // The lowercase "lincoln" matches one institution, and its "L" header is kept, giving 2
        // items.
        waitUntil("the filter") { list.adapter!!.itemCount == 2 }
    }
}
