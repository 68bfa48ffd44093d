/*
 * Opens the custom feed and the weather feed against a server from AppStart and checks which view
 * holders their adapters produce, what a story binds, and where a tap on a story leads.
 * openAllUnitsFeed builds CustomFeedActivity with a feedType extra, and waitForUnits then pumps
 * the main looper until the adapter has items. holderAt asks that adapter directly for a holder,
 * so every position can be checked without scrolling the RecyclerView.
 */
package com.torneren.android.app.feed

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.torneren.android.app.R
import com.torneren.android.app.feed.custom.CustomFeedActivity
import com.torneren.android.app.feed.views.MrecUnitViewHolder
import com.torneren.android.app.feed.views.OnAirPromoViewHolder
import com.torneren.android.app.feed.views.StoryViewHolder
import com.torneren.android.app.feed.views.TopStoryViewHolder
import com.torneren.android.app.feed.views.VL1BoxViewHolder
import com.torneren.android.app.feed.views.WeatherExtendedCarouselViewHolder
import com.torneren.android.app.feed.views.WeatherHomeViewHolder
import com.torneren.android.app.feed.views.WeatherLeadViewHolder
import com.torneren.android.app.feed.views.WeatherLocationViewHolder
import com.torneren.android.app.feed.views.feedCommerce.FeedCommerceViewHolder
import com.torneren.android.app.feed.views.filmstrip.FilmstripModuleViewHolder
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.feature_article_details.ui.ArticleDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torneren.android.app.start.AppStart

/**
 * The feeds against the stand-in server (stubs/data on localhost:8080, where the app's settings
 * point): the section feed of feeds/all-units.json holds one unit of each type, the weather feed
 * is feeds/weather.json.
 */
@RunWith(AppTestRunner::class)
class FeedScreensTest {
    /**
     * Started when the test instance is built, before any activity exists, so the first feed
     * request has a server to answer it; tearDown stops it.
     */
    private val server = AppStart.startServer()

    @After
    fun tearDown() = server.stop()

    private fun <T : BaseFeedActivity> waitForUnits(activity: T, recycler: RecyclerView): T {
        // Allows up to 10 seconds. The feed arrives off the main thread, so the loop sleeps 50 ms
        // between looper idles until items appear or time runs out.
        val deadline = System.currentTimeMillis() + 10_000
        // While no adapter is set, the count is taken as zero and the wait goes on. On time-out
        // the method returns anyway, and the test's own assertions then fail.
        while ((recycler.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // One last idle, so results posted just as the loop ended are applied before the caller
        // reads the adapter.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun openAllUnitsFeed(): Pair<CustomFeedActivity, RecyclerView> {
        // The feedType extra picks which feed CustomFeedActivity loads.
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomFeedActivity::class.java)
            .putExtra("feedType", "all-units")
        val activity = Robolectric.buildActivity(CustomFeedActivity::class.java, intent).setup().get()
        val recycler = activity.requireViewById<RecyclerView>(R.id.customFeedRecycler)!!
        return waitForUnits(activity, recycler) to recycler
    }

    /** The holder the feed's adapter makes and binds for the unit at [position]. */
    private fun holderAt(recycler: RecyclerView, position: Int, bind: Boolean = true): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is created and bound outside layout, so it is never attached to the recycler,
        // but it is built the way the RecyclerView would build it for that position's view type.
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
        // With bind false, only the view is inflated and no data is set on it.
        if (bind) adapter.bindViewHolder(holder, position)
        return holder
    }

    @Test
    fun sectionFeedShowsEachUnitType() {
        val (_, recycler) = openAllUnitsFeed()
        val count = recycler.adapter!!.itemCount
        // Each position is made once unbound, only to learn its type, then made again and bound
        // unless it is the map.
        val holders = (0 until count).map { position ->
            // The map needs Google Play services, which the test device lacks: it is only made.
            val isMap = holderAt(recycler, position, bind = false) is UtilityMapViewHolder
            holderAt(recycler, position, bind = !isMap)::class
        }
        listOf(
            TopStoryViewHolder::class, StoryViewHolder::class, VL1BoxViewHolder::class, OnAirPromoViewHolder::class,
            MrecUnitViewHolder::class, FeedListViewUtils.TabbedStoryListViewHolder::class, FilmstripModuleViewHolder::class,
            FeedCommerceViewHolder::class, FeedListViewUtils.NewsTeamViewHolder::class, UtilityMapViewHolder::class,
            FeedListViewUtils.SectionViewHolder::class, WeatherLeadViewHolder::class, WeatherHomeViewHolder::class,
            WeatherLocationViewHolder::class, WeatherExtendedCarouselViewHolder::class
        ).forEach { assertTrue("no $it in $holders", it in holders) }
        // Both filmstrips: the scrolling hurricane strip and the grid of details.
        assertEquals(2, holders.count { it == FilmstripModuleViewHolder::class })

        // indexOf picks the first StoryViewHolder; a new holder is bound there so its title can be
        // read.
        val storyPosition = holders.indexOf(StoryViewHolder::class)
        val story = holderAt(recycler, storyPosition)
        assertEquals(
            "City council approves new riverside park",
            story.itemView.requireViewById<TextView>(R.id.storyTitleTv)!!.text.toString()
        )
    }

    @Test
    fun storyTapOpensTheArticleWithItsCoid() {
        val (activity, recycler) = openAllUnitsFeed()
        // Probes unbound holders to find the first story, then binds only that position for the
        // click.
        val position = (0 until recycler.adapter!!.itemCount).first { holderAt(recycler, it, bind = false) is StoryViewHolder }
        holderAt(recycler, position).itemView.requireViewById<android.view.View>(R.id.storyRoot)!!.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, started.component!!.className)
        // getIntExtra falls back to 0 when the extra is missing, so a missing coid fails against
        // 101.
        assertEquals(101, started.getIntExtra("coid", 0))
    }

    @Test
    fun weatherFeedShowsTheServedTemperature() {
        // Needs no extra; waitForUnits accepts it because WeatherActivity is a BaseFeedActivity.
        val activity = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        val recycler = activity.requireViewById<RecyclerView>(R.id.weatherFeedRecycler)!!
        waitForUnits(activity, recycler)
        // Position 0 must be the lead unit, whose current temperature is read from the bound view.
        val lead = holderAt(recycler, 0)
        assertTrue(lead is WeatherLeadViewHolder)
        assertEquals("58", lead.itemView.requireViewById<TextView>(R.id.wl_currentTempValueTv)!!.text.toString())
    }
}
