/*
 * Checks that the main screen's drawer menu comes from the served app config and that its items
 * open their screens. Before the server starts, an extra feed entry is written into the data copy,
 * which sets the served menu apart from the built-in one. The test waits for that entry, opens the
 * drawer with the home button and taps items, reading the started intents from Robolectric.
 */
package com.torneren.android.app.drawer

import android.os.Looper
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.torneren.android.app.R
import com.torneren.android.app.feature_settings.ui.SettingsActivity
import com.torneren.android.app.feed.custom.CustomFeedActivity
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.start.AppStart
import com.torneren.android.app.start.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The main menu of the feed screens: the served config's menu in a drawer, each item opening its screen. */
@RunWith(AppTestRunner::class)
class MainDrawerActivityTest {
    // The served config has a section feed more than the baked one, so its menu shows only once it is served.
    private val data = AppStart.dataCopy().also {
        val config = File(it, "appconfig.json")
        // The replacement puts the Local feed just ahead of the Weather entry, which is why Local
        // comes before Weather in the expected list.
        config.writeText(config.readText().replace("""{"type": "feed", "text": "Weather"""",
            """{"type": "feed", "text": "Local", "endpoint": "all-units", "ad_tag": "local"}, {"type": "feed", "text": "Weather""""))
    }
    private val server = AppStart.startServer(data)

    @After
    fun tearDown() = server.stop()

    @Test
    fun drawerListsTheServedMenuAndOpensItsScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.requireViewById<ListView>(R.id.mainDrawerMenu)!!
        // Reads the adapter's items as a list, which stays empty while the adapter is still null.
        fun texts() = (0 until (menu.adapter?.count ?: 0)).map { menu.adapter.getItem(it) }
        // Waiting for Local, not for any menu, keeps the test from passing on the built-in menu.
        assertTrue(AppStart.runUntil { "Local" in texts() })
        assertEquals(listOf("Home", "Local", "Weather", "Radar", "Closings", "Search", "Settings"), texts())

        // The home button opens the drawer on the main feed, and the screen stays.
        val drawer = menu.parent as DrawerLayout
        // Robolectric draws nothing, so the drawer's slide is run here as its drawing would.
        fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.computeScroll() }
        shadowOf(main).clickMenuItem(android.R.id.home)
        // Without settling, the drawer would still be mid-slide and isDrawerOpen would not yet
        // hold.
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)

        // The item's position is also passed as its id.
        fun tap(text: String) = texts().indexOf(text).let { menu.performItemClick(null, it, it.toLong()) }
        tap("Local")
        val feed = shadowOf(main).nextStartedActivity
        assertEquals(CustomFeedActivity::class.java.name, feed.component!!.className)
        // The endpoint of the inserted entry, all-units, is handed on as the feedType extra.
        assertEquals("all-units", feed.getStringExtra("feedType"))
        settle()
        // Tapping an item also closes the drawer once its slide has been run.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        tap("Settings")
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
