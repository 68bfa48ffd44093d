/*
 * Exercises the article screen and the screens it opens, using article content served by a local
 * server started for each test. Each test builds an ArticleDetailActivity for a coid and waits
 * until its list has items. It then lays the list out on a very tall canvas so that every row is
 * bound, and collects the visible texts. Taps are checked through the next intent that Robolectric
 * recorded, and that intent is often used to build the follow-on activity. Asynchronous loads are
 * handled by idling the main looper and sleeping until a condition holds.
 */
package com.torneren.android.feature_article_details.ui

import com.torneren.android.app.start.AppTestRunner
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.elnefen.magnumapi.network.model.content.Video
import com.torneren.android.app.activity.FullScreenVideoActivity
import com.torneren.android.app.activity.HtvWebViewActivity
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.ui.historyDebug.ArticleHistoryTestActivity
import com.torneren.android.feature_author_details.ui.AuthorDetailActivity
import com.torneren.android.feature_gallery.ui.BrowseGalleryActivity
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
 * The article screen and what it opens, on the app's content read from the stand-in server
 * (stubs/data) on localhost:8080, where the app's settings point.
 */
@RunWith(AppTestRunner::class)
class ArticleDetailActivityTest {
    /**
     * Started when each test instance is created and stopped in tearDown, so every test gets its
     * own server.
     */
    private val server = AppStart.startServer()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun articleShowsItsHeadlineParagraphsAndEmbeddedImage() {
        val activity = openArticle(104)
        val texts = visibleTexts(laidOutList(activity))

        assertTrue("$texts", texts.contains("New bridge opens downtown"))
        assertTrue("$texts", texts.contains("The bridge opened to traffic on Saturday morning."))
        assertTrue("$texts", texts.contains("City officials say it will cut commute times by ten minutes."))
        assertTrue("$texts", texts.contains("Crowds walk across the bridge on opening day."))
        // The embedded image row must be bound and shown, not only present in the adapter.
        val embeddedImage = laidOutList(activity).requireViewById<View>(R.id.embeddedImg)
        assertEquals(View.VISIBLE, embeddedImage.visibility)
    }

    @Test
    fun listicleShowsItsNumberedItems() {
        val texts = visibleTexts(laidOutList(openArticle(105)))

        assertTrue(texts.containsAll(listOf("1. Riverside park", "2. Hilltop overlook", "3. Old lighthouse")))
        assertTrue(texts.contains("The highest point in the county."))
    }

    @Test
    fun countdownListicleCountsDownToOneOverTheItemsItKeeps() {
        // In a countdown listicle, the two items shown are numbered 2 and 1 rather than 1 and 2.
        val texts = visibleTexts(laidOutList(openArticle(111)))

        assertTrue("$texts", texts.containsAll(listOf("2. Sandy cove", "1. North shore")))
    }

    @Test
    fun listicleWebViewItemShowsItsHtmlAndVideoItemOpensItsVideo() {
        val list = laidOutList(openArticle(105))
        assertEquals(listOf("4. Tonight's sunset time"), visibleTexts(list).filter { it.contains("sunset time") })
        // The WebView row's HTML is read from the data last passed to loadDataWithBaseURL, as
        // recorded by Robolectric.
        assertTrue(shadowOf(list.requireViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("Sunset at 7:52 PM"))

        // Finds the video item's row among the bound children by its numbered title; this works
        // only because layOut binds every row.
        val videoRow = (0 until list.childCount).map { list.getChildAt(it) }.first { visibleTexts(it).contains("5. Town pier") }
        // The video row's top image is the tap target, and the Video is passed to the full-screen
        // player as a serializable extra.
        videoRow.requireViewById<View>(torneren.android.feature_common.R.id.topImage).performClick()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getSerializableExtra("serializableVideo") is Video)
    }

    @Test
    fun galleryHeaderOpensTheSlideshowOfItsImages() {
        val list = laidOutList(openArticle(106))
        assertTrue(visibleTexts(list).contains("Photos: spring festival"))

        list.requireViewById<View>(R.id.topImageContainer).performClick()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(BrowseGalleryActivity::class.java.name, intent.component?.className)

        // The slideshow is built from the exact intent the header tap produced, so it receives the
        // gallery's images.
        val gallery = Robolectric.buildActivity(BrowseGalleryActivity::class.java, intent).setup().get()
        idle()
        val slides = gallery.requireViewById<RecyclerView>(com.torneren.android.feature_gallery.R.id.slideRecycler)
        layOut(slides)
        // The captions and the "1 / 2" and "2 / 2" counters must all be visible once the slide
        // list is laid out.
        assertTrue(visibleTexts(slides).containsAll(listOf("The parade", "Food stands", "1 / 2", "2 / 2")))
    }

    @Test
    fun authorLinkOpensTheAuthorScreenWithTheAuthorsBio() {
        laidOutList(openArticle(104)).requireViewById<View>(R.id.articleAuthorContainer).performClick()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(AuthorDetailActivity::class.java.name, intent.component?.className)

        val author = Robolectric.buildActivity(AuthorDetailActivity::class.java, intent).setup().get()
        // The author's bio arrives asynchronously, so the test polls until the TextView holds the
        // expected text.
        waitUntil {
            author.requireViewById<TextView>(com.torneren.android.feature_author_details.R.id.authorBioTv)
                .text.toString() == "Jane covers city hall and the weather."
        }
        assertEquals("Jane Doe", author.requireViewById<TextView>(com.torneren.android.feature_author_details.R.id.authorNameTv).text.toString())
    }

    @Test
    fun viewedArticleAppearsInTheHistory() {
        val controller = Robolectric.buildActivity(
            ArticleDetailActivity::class.java, ArticleDetailActivity.createIntent(context, 104, false)
        ).setup()
        waitUntil { (controller.get().requireViewById<RecyclerView>(R.id.articleRecyclerView).adapter?.itemCount ?: 0) > 0 }
        // Takes the article screen through its whole lifecycle before the history screen opens and
        // is expected to list the view.
        controller.pause().stop().destroy()

        val history = Robolectric.buildActivity(ArticleHistoryTestActivity::class.java).setup().get()
        val list = history.requireViewById<RecyclerView>(R.id.articleHistory_recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        layOut(list)
        // History rows label each entry with its coid.
        assertTrue(visibleTexts(list).contains("COID: 104"))
    }

    @Test
    fun webViewLoadsTheHtmlOfACoid() {
        // The extras choose COID mode, so webLinkContent is read as a coid whose HTML is loaded.
        val intent = Intent(context, HtvWebViewActivity::class.java)
            .putExtra("appBarTitle", "Rules")
            .putExtra("arg_type", HtvWebViewActivity.Type.COID)
            .putExtra("webLinkContent", "109")
        val activity = Robolectric.buildActivity(HtvWebViewActivity::class.java, intent).setup().get()
        val webView = activity.binding.webView
        // Loading is asynchronous; the test waits until the WebView has received any data.
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }

        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<h1>Contest rules</h1>"))
    }

    /**
     * Returns only after the adapter has items, so callers can lay out and read rows straight
     * away.
     */
    private fun openArticle(coid: Int): ArticleDetailActivity {
        val activity = Robolectric.buildActivity(
            ArticleDetailActivity::class.java, ArticleDetailActivity.createIntent(context, coid, false)
        ).setup().get()
        waitUntil { (activity.requireViewById<RecyclerView>(R.id.articleRecyclerView).adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    /** The article list, laid out tall enough for every item to be bound. */
    private fun laidOutList(activity: ArticleDetailActivity) =
        activity.requireViewById<RecyclerView>(R.id.articleRecyclerView).also { layOut(it) }

    /**
     * Idles first so pending adapter updates are applied. The exact 1080 x 20000 measure then
     * gives the RecyclerView room to bind every item whose total height fits within 20000 px.
     */
    private fun layOut(list: RecyclerView) {
        idle()
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 20000)
    }

    /**
     * Walks the view tree depth first and skips any subtree whose root is not VISIBLE. It collects
     * the text of each TextView, buttons included, and views that are neither TextViews nor groups
     * contribute nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper, checks the condition and sleeps 20 ms, repeating for up to 10 s of
     * wall time before check throws IllegalStateException("timed out").
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
