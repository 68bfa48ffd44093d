/*
 * Builds the version-sunset activity, taps its OK button, and checks that the started intent is an
 * ACTION_VIEW of the Google Play store details page. It then pauses and stops the activity and
 * checks that it is finishing.
 */
package com.torneren.android.app.feature_sunset

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The version-sunset screen sends the user to the app's store page, and does not stay behind. */
@RunWith(AppTestRunner::class)
class SunsetActivityTest {

    @Test
    fun buttonOpensTheStorePage() {
        val controller = Robolectric.buildActivity(SunsetActivity::class.java).setup()
        val activity = controller.get()
        activity.requireViewById<android.view.View>(R.id.okSunsetBtn).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))

        // Finishing is checked only after pause and stop, so the test holds whether the screen
        // finishes on the click or when it leaves the foreground.
        controller.pause().stop()
        assertTrue(activity.isFinishing)
    }
}
