/*
 * Drives SearchActivity against a local content server that is started once for the whole class.
 * Each test builds a new activity, types a query and sends the IME search action. It then polls
 * with main-looper idles until the expected rows or message appear. A tap on an article hit opens
 * ArticleDetailActivity, and a tap on a link hit sends an ACTION_VIEW intent carrying the link's
 * URL.
 */
package com.torneren.android.feature_search.ui

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import com.torneren.android.feature_search.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torneren.android.app.start.AppStart
import server.LocalApiServer

/** Content search from its screen, against the stand-in content server. */
@RunWith(AppTestRunner::class)
class SearchActivityTest {

    /**
     * One server serves every test in the class; it starts before the first test and stops after
     * the last.
     */
    companion object {
        private lateinit var server: LocalApiServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppStart.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var activity: SearchActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // The activity reads its title and ad tag from these extras.
        val intent = Intent(Intent.ACTION_MAIN).putExtra("appBarTitle", "Search").putExtra("adTag", "")
        activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the query and fires the search action, then idles and sleeps 20 ms at a time, up to 250
     * rounds, until done() holds. It does not fail when time runs out, so callers must assert the
     * result themselves.
     */
    private fun search(query: String, done: () -> Boolean) {
        val box = activity.requireViewById<EditText>(R.id.searchBoxEt)
        box.setText(query)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(250) { if (!done()) { idle(); Thread.sleep(20) } }
    }

    @Test
    fun hitsAreListedAndATapOpensTheHit() {
        val list = activity.requireViewById<RecyclerView>(R.id.searchResultsRv)
        search("storm") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)

        // An exact 1080 x 1920 layout binds the first row so its view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Weekend forecast: sun returns after the storm", firstRow.requireViewById<TextView>(R.id.hitTitleTv).text.toString())

        firstRow.performClick()
        // The article tap starts the detail screen at once, with no idling.
        assertEquals(ArticleDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTapOnALinkHitOpensItsUrlInTheBrowser() {
        val list = activity.requireViewById<RecyclerView>(R.id.searchResultsRv)
        search("parking") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var intent: Intent? = null
        // A link hit's URL is not known at tap time, so the test idles and checks the next started
        // intent until one appears.
        repeat(250) { if (intent == null) { idle(); intent = shadowOf(activity).nextStartedActivity; Thread.sleep(20) } }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals("http://localhost/app/110", intent!!.dataString)
    }

    @Test
    fun searchWithNoHitsSaysSo() {
        val message = activity.requireViewById<TextView>(R.id.searchMessageTv)
        // The no-results message is hidden until the search completes, so the test waits for it to
        // become VISIBLE.
        search("zebra") { message.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(activity.getString(R.string.search_no_results), message.text.toString())
    }
}
