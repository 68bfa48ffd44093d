package com.torneren.android.app.feed.views.utilitymap

import com.torneren.android.app.start.AppTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.torneren.android.app.R
import com.torneren.android.app.activity.UtilityMapActivity
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport
import com.torneren.android.feature_weather_alerts.WeatherScreensTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The full-screen utility map fills its carousel with the stories near the station (stand-in). */
@RunWith(AppTestRunner::class)
class UtilityMapActivityTest {
    private val server = WeatherScreensTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun carouselShowsTheStoriesAndStartsAtTheAskedOne() {
        val intent = UtilityMapActivity.createIntent(RuntimeEnvironment.getApplication(), 102)
        val activity = Robolectric.buildActivity(UtilityMapActivity::class.java, intent).setup().get()
        val carousel = activity.requireViewById<ViewPager2>(R.id.utilityMapCarousel)
        waitUntil("the stories") { (carousel.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, carousel.adapter!!.itemCount)
        assertEquals(1, carousel.currentItem)
    }
}
