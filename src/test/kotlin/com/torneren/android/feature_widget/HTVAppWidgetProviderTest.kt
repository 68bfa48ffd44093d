/*
 * Places the home-screen widget through Robolectric's shadow AppWidgetManager and renders it with
 * the app's own Koin-provided WidgetDataUpdater and WidgetUIUpdater. One LocalApiServer on port
 * 8080 serves the whole class. placedWidget fetches and stores the data first, then creates the
 * widget, gives it size options and runs the UI updater, so the view it returns holds the served
 * texts and click intents. The tests read those texts, or click views and check which activity
 * starts.
 */
package com.torneren.android.feature_widget

import com.torneren.android.app.start.AppTestRunner
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.elnefen.android.hub.Either
import com.torneren.android.feature_widget.domain.WidgetDataUpdater
import com.torneren.android.feature_widget.ui.WidgetUIUpdater
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalApiServer
import java.io.File

/**
 * The home-screen widget shows the data served by the content server (stubs/data/widget.json, with
 * the weather of the active zip from weather/02134.json) and its taps open the main feed, the
 * weather and the top story.
 */
@RunWith(AppTestRunner::class)
class HTVAppWidgetProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow manager can create widgets and return their rendered views, which the real
     * AppWidgetManager cannot do in a test.
     */
    private val widgetManager = shadowOf(AppWidgetManager.getInstance(app))

    /** A placed widget, tall enough for the expanded layout, after the data worker's fetch. */
    private fun placedWidget(): View {
        // Placing the first widget schedules its jobs; WorkManager starts here if the app has not started it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Data is fetched and stored before the widget exists, so the UI update below has
        // something to show.
        val fetched = runBlocking { GlobalContext.get().get<WidgetDataUpdater>().execute() }
        // On failure the message is the Either itself, so the error is printed.
        assertTrue(fetched.toString(), fetched is Either.Right)
        // createWidget returns the new widget's id, which the options, the UI update and
        // getViewFor all use.
        val widgetId = widgetManager.createWidget(HTVAppWidgetProvider::class.java, R.layout.widget_layout_minimized)
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 200)
        })
        // The UI update runs by hand for this id, so the view read next reflects both the stored
        // data and the size options.
        GlobalContext.get().get<WidgetUIUpdater>().execute(widgetId)
        return widgetManager.getViewFor(widgetId)
    }

    /**
     * requireViewById throws when the id is missing, so a layout without that view fails the test
     * here.
     */
    private fun View.text(id: Int) = requireViewById<TextView>(id)!!.text.toString()

    @Test
    fun widgetShowsTheServedWeatherAlertsAndTopStory() {
        val widget = placedWidget()
        // The temperature, the condition and the city from the served data appear together in this
        // one text.
        assertEquals("58°Partly Cloudy in Boston", widget.text(R.id.weather_description))
        // An alert count of one shows as '1 Alerts', and the check below requires that view to be
        // visible.
        assertEquals("1 Alerts", widget.text(R.id.alerts_number))
        assertEquals(View.VISIBLE, widget.requireViewById<View>(R.id.alerts_number)!!.visibility)
        // Only the start of the text is checked, so whatever follows the headline does not matter.
        assertTrue(widget.text(R.id.top_story).startsWith("Top Story Storm knocks out power to thousands"))
    }

    @Test
    fun widgetTapsOpenTheFeedTheWeatherAndTheStory() {
        val widget = placedWidget()
        // Clicks a view and returns the intent of the activity it started, taken from the shadow
        // application. Each call consumes one started intent, so the three checks below do not mix
        // up their results.
        val started = { id: Int ->
            widget.requireViewById<View>(id)!!.performClick()
            shadowOf(app).nextStartedActivity
        }
        assertEquals("com.torneren.android.app.feed.main.MainActivity", started(R.id.top_part_container).component!!.className)
        assertEquals("com.torneren.android.app.feed.weather.WeatherActivity", started(R.id.weather_button).component!!.className)
        started(R.id.top_story).let {
            assertEquals("com.torneren.android.feature_article_details.ui.ArticleDetailActivity", it.component!!.className)
            // The story intent must carry 102 under some extra, matching the coid that
            // WidgetDataUpdaterTest reads for the top story. The test does not fix the key.
            assertTrue(it.extras!!.keySet().any { key -> it.extras!!.get(key) == 102 })
        }
    }

    companion object {
        /**
         * The server lives in the companion, so it starts before the first test and stops after
         * the last one, on a fixed port 8080.
         */
        private val server = LocalApiServer(File("stubs/data"), 8080)

        @BeforeClass @JvmStatic
        fun startServer() { server.start() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
