/*
 * Reads the text a user would see, through AppStart.visibleTexts: first on the settings screen,
 * then on the main feed. The main feed is opened while no server runs, so it shows its error. Only
 * then is a server started and the error tapped, and the test waits for the feed to fill and the
 * error text to go.
 */
package com.torneren.android.app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.R
import com.torneren.android.app.feature_settings.ui.SettingsActivity
import com.torneren.android.app.feed.main.MainActivity
import com.torneren.android.app.start.AppStart
import com.torneren.android.app.start.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The words of the layouts, as a user reads them: on the settings controls, and in the main feed's error view. */
@RunWith(AppTestRunner::class)
class ScreenWordsTest {
    /**
     * Matched whole against visibleTexts, so any change to this wording fails both the wait and
     * the final check.
     */
    private val errorText = "Something went wrong. Tap to try again."

    @Test
    fun settingsControlsShowTheirWordsAndAFailedMainFeedShowsItsErrorWhichATapRetries() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val words = listOf("Push notifications", "Report a bug / send feedback", "Send a news tip", "Autoplay videos")
        // containsAll passes whatever other texts are on screen; only these four must be there.
        assertTrue(AppStart.visibleTexts(settings).containsAll(words))

        // No server answers yet, so the main feed fails; once the server is up, a tap on the error loads it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // runUntil's result is asserted, so a wait that times out fails here instead of passing
        // silently.
        assertTrue(AppStart.runUntil { errorText in AppStart.visibleTexts(main) })
        // Started only after the error is showing; starting it earlier would let the first load
        // succeed.
        val server = AppStart.startServer()
        try {
            main.requireViewById<View>(R.id.errorContainer).performClick()
            val feed = main.requireViewById<RecyclerView>(R.id.mainFeedRecycler)
            // Waits for the retried load to fill the adapter; a null adapter counts as empty.
            assertTrue(AppStart.runUntil { (feed.adapter?.itemCount ?: 0) > 0 })
            assertFalse(errorText in AppStart.visibleTexts(main))
        } finally {
            // Stopped in finally, because this server is started inside the test and no After hook
            // stops it.
            server.stop()
        }
    }
}
