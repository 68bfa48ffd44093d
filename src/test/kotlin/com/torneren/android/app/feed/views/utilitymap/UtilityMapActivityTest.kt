/*
 * Opens the full-screen utility map for content 102 and checks its story carousel and its filter
 * list. The first test uses the server from WeatherScreensTestSupport as it is. The second stops
 * that server, serves an edited copy of the data through AppStart, and makes the app's
 * AppConfigManagerImpl load the edited config before it opens the map and its filters.
 */
package com.torneren.android.app.feed.views.utilitymap

import com.torneren.android.app.start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torneren.android.app.R
import com.torneren.android.app.activity.UtilityMapActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.application.appconfig.AppConfigManagerImpl
import com.torneren.android.app.start.AppStart
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The full-screen utility map fills its carousel with the stories near the station (stand-in). */
@RunWith(AppTestRunner::class)
class UtilityMapActivityTest {
    /**
     * Started for each test instance; tearDown stops it.
     */
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun carouselShowsTheStoriesAndStartsAtTheAskedOne() {
        // 102 is the content the map is asked to open on, and the carousel must start there.
        val intent = UtilityMapActivity.createIntent(RuntimeEnvironment.getApplication(), 102)
        val activity = Robolectric.buildActivity(UtilityMapActivity::class.java, intent).setup().get()
        val carousel = activity.requireViewById<ViewPager2>(R.id.utilityMapCarousel)
        waitUntil("the stories") { (carousel.adapter?.itemCount ?: 0) > 0 }
        // Two stories are served, and the asked-for one is the second, so the carousel sits at
        // index 1.
        assertEquals(2, carousel.adapter!!.itemCount)
        assertEquals(1, carousel.currentItem)
    }

    @Test
    fun filtersListACategoryThatHasNoColour() {
        // The per-test server is stopped first, so the edited copy started below can take its
        // place.
        server.stop()
        val data = AppStart.dataCopy().also {
            val config = File(it, "appconfig.json")
            // Removes the hex_light entry with exactly this text from the copied config, so the
            // category that carried it is served with no colour.
            config.writeText(config.readText().replace(""""hex_light": "#EF6C00", """, ""))
        }
        // Stopped in finally, since it is started here and not by a field.
        val served = AppStart.startServer(data)
        try {
            // The app's next poll of the config brings the served categories.
            val configManager = GlobalContext.get().get<AppConfigManager>() as AppConfigManagerImpl
            // Cast to the implementation to call updateFromServer, so the config refresh happens
            // now instead of waiting for the app's own poll.
            configManager.updateFromServer(1)
            // Waits until the loaded config has a category whose hex_light is null. This proves
            // the edited file was read before the activity is built.
            waitUntil("the served config") { configManager.appConfig?.vicini?.categories?.any { it.hex_light == null } == true }
            val intent = UtilityMapActivity.createIntent(RuntimeEnvironment.getApplication(), 102)
            val activity = Robolectric.buildActivity(UtilityMapActivity::class.java, intent).setup().get()
            val carousel = activity.requireViewById<ViewPager2>(R.id.utilityMapCarousel)
            waitUntil("the stories") { (carousel.adapter?.itemCount ?: 0) > 0 }
            // Opens the filter panel, whose list is looked up among the direct children of the
            // filter layout below.
            activity.requireViewById<View>(R.id.utilityMapFilterButton).performClick()

            // Each row is bound as the filter list binds it; the traffic category, served with no
            // colour, is listed with the others.
            val filters = activity.requireViewById<ViewGroup>(R.id.utilityMapFilterLayout)
            // single() requires exactly one RecyclerView among those children, or the test fails.
            val list = (0 until filters.childCount).map { filters.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
            val rows = list.adapter!!
            val names = (0 until rows.itemCount).map { position ->
                val row = rows.createViewHolder(list, rows.getItemViewType(position)).also { rows.bindViewHolder(it, position) }
                row.itemView.requireViewById<TextView>(R.id.utilityMapFilterDisplayName).text.toString()
            }
            // Order and count both matter: the category with no colour is listed third, after the
            // other two.
            assertEquals(listOf("News", "Weather", "Traffic"), names)
        } finally {
            served.stop()
        }
    }
}
