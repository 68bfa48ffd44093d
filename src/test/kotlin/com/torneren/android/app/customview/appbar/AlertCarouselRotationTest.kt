/*
 * Tests the alert carousel of the actionbar tray in two ways: a bare tray fed alerts directly, and
 * the full main screen reading alerts from a served header file. Each test instance gets its own
 * copy of the data directory and a server over it, so rewriting header.json in one test touches no
 * other. Time moves only by idling the main looper, so each five-second step turns the pager by
 * one page and the sixty-second step reaches the header reload.
 */
package com.torneren.android.app.customview.appbar

import com.torneren.android.app.start.AppTestRunner
import android.os.Looper
import android.widget.TextView
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.start.AppStart
import java.io.File
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.torneren.android.app.data.IHeaderLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import torneren.android.feature_common.R
import java.time.Duration

/** The alert carousel of the actionbar tray: it turns to the next alert every five seconds, and wraps, and follows the header. */
@RunWith(AppTestRunner::class)
class AlertCarouselRotationTest {
    private val data = AppStart.dataCopy()
    private val server = AppStart.startServer(data)

    /**
     * One server is started per test instance and stopped here after each test.
     */
    @After
    fun tearDown() = server.stop()

    @Test
    fun carouselRotatesToTheNextAlert() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tray = ActionbarTray()
        // commitNow attaches the tray at once, so its view exists when the alerts are pushed in.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tray).commitNow()
        tray.updateAlertsData(arrayOf(NewsAlert(title = "One"), NewsAlert(title = "Two")))
        // Idling once lets the pager's adapter and first page settle before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = tray.requireView().requireViewById<ViewPager2>(R.id.alertsCarouselPager)!!
        assertEquals(0, pager.currentItem)

        // With two alerts, five seconds moves the page from 0 to 1, and the next five wrap it from
        // 1 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, pager.currentItem)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun mainFeedShowsTheAlertsOfAChangedHeader() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both views are looked up first, then polled while the feed loads.
        val pager = main.requireViewById<ViewPager2>(R.id.alertsCarouselPager)!!
        val count = main.requireViewById<TextView>(R.id.mainAppbarAlertsCountTV)!!
        // The shown feed restarts the header's polling: the header changes only once that fetch is answered,
        // so the new alerts come on the 60 s tick and not at a random point of the idle below.
        val headerLoader = GlobalContext.get().get<IHeaderLoader>() as CoroutineScope
        // The wait ends only when the count reads 4, the feed story is visible and the header
        // loader has no child jobs, so no header fetch is running when the file is changed.
        assertEquals(true, AppStart.runUntil {
            count.text.toString() == "4" && AppStart.visibleTexts(main).contains("City council approves new riverside park") &&
                headerLoader.coroutineContext.job.children.none()
        })
        assertEquals(true, AppStart.visibleTexts(main).contains("Storm knocks out power"))

        // Two alerts replace the served header; reload 60 keeps the polling interval at sixty
        // seconds.
        File(data, "header.json").writeText("""{"alertbar": {"reload": 60, "alerts": [
            {"type": "article", "title": "Alert A", "text": "a", "dest": "detail", "coid": 102},
            {"type": "article", "title": "Alert B", "text": "b", "dest": "detail", "coid": 102}]}}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // Three rather than two: the two news alerts plus the weather alert.
        assertEquals(true, AppStart.runUntil { count.text.toString() == "3" })
        shadowOf(Looper.getMainLooper()).idle()
        // The two news alerts, then the weather alert that the app adds.
        val texts = AppStart.visibleTexts(main)
        // Filtering for titles and "n / 3" labels leaves each alert followed by its position out
        // of three.
        assertEquals(listOf("Alert A", "1 / 3", "Alert B", "2 / 3"), texts.filter { it.startsWith("Alert") || it.contains(" / ") })

        // Starting from page 0, two five-second steps reach 1 and then 2, the third and last
        // alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(2, pager.currentItem)
    }
}
