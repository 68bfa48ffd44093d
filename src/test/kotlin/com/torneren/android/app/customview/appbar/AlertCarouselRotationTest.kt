package com.torneren.android.app.customview.appbar

import com.torneren.android.app.start.AppTestRunner
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.elnefen.magnumapi.network.model.content.NewsAlert
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import torneren.android.feature_common.R
import java.time.Duration

/** The alert carousel of the actionbar tray turns to the next alert every five seconds, and wraps. */
@RunWith(AppTestRunner::class)
class AlertCarouselRotationTest {

    @Test
    fun carouselRotatesToTheNextAlert() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tray = ActionbarTray()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tray).commitNow()
        tray.updateAlertsData(arrayOf(NewsAlert(title = "One"), NewsAlert(title = "Two")))
        shadowOf(Looper.getMainLooper()).idle()
        val pager = tray.requireView().requireViewById<ViewPager2>(R.id.alertsCarouselPager)!!
        assertEquals(0, pager.currentItem)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, pager.currentItem)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(0, pager.currentItem)
    }
}
