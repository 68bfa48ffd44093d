/*
 * Shows an endless article list. loadStory fetches a story through ContentRepository, maps it with
 * ArticleDetailMapper and appends its header and items to ArticleAdapter. A scroll listener calls
 * loadNextStory near the end to follow the last header's next coids, while isLoading and
 * loadedCoids keep one request in flight and load each story once. The first story is made current
 * by loadStory and later ones by OnFirstVisibleContentChangedEvent; each change and each onStop
 * writes the previous viewing to ArticlesViewedRepository.
 */
package com.torneren.android.feature_article_details.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.onFailure
import com.elnefen.android.hub.onSuccess
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.AdViewCache
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.app.videoplayer.VideoPlayerFragmentProvider
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.data.ArticleDetailMapper
import com.torneren.android.feature_article_details.domain.ArticleDetailSettings
import com.torneren.android.feature_article_details.domain.ArticleViewedInfo
import com.torneren.android.feature_article_details.domain.ArticlesViewedRepository
import com.torneren.android.feature_article_details.domain.model.ArticleHeader
import com.torneren.android.feature_article_details.domain.model.VideoHeader
import com.torneren.android.feature_article_details.ui.nativo.NativoInfiniteScrollHelper
import com.torneren.android.feature_article_details.ui.views.ArticleDetailToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

/**
 * The article screen: the story read by coid, then the next stories as the reader scrolls down.
 * Every story is a header followed by its items (paragraphs, embeds, ads...). A video header plays
 * in the hover above the list, which [ScrollManager] keeps over the header or docked at the top.
 * The time each story is on screen is kept in the article history.
 */
class ArticleDetailActivity : HTVActivity() {

    companion object {
        /**
         * Read back with a default of 0, so an intent without it requests coid 0.
         */
        private const val EXTRA_COID = "coid"
        private const val EXTRA_FROM_MAP = "fromMap"
        /** How close to the end of the list the next story starts loading. */
        private const val NEXT_STORY_THRESHOLD = 3

        fun createIntent(context: Context, coid: Int, fromMap: Boolean): Intent =
            Intent(context, ArticleDetailActivity::class.java)
                .putExtra(EXTRA_COID, coid)
                .putExtra(EXTRA_FROM_MAP, fromMap)
    }

    override val mobileAdhesionAdContainerId: Int? = null
    override val pgType: String = "article"

    /** The article was opened from the map, so its map header does not lead back there. */
    val isFromMap: Boolean
        get() = intent.getBooleanExtra(EXTRA_FROM_MAP, false)

    private val contentRepository: ContentRepository by inject()
    private val mapper: ArticleDetailMapper by inject()
    private val articlesViewedRepository: ArticlesViewedRepository by inject()
    private val articleDetailSettings: ArticleDetailSettings by inject()
    private val playerFragmentProvider: VideoPlayerFragmentProvider by inject()
    private val appConfigManager: AppConfigManager by inject()
    private val shareContent: ShareContent by inject()

    private lateinit var toolbar: ArticleDetailToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var errorView: View
    private lateinit var errorTimeoutView: View
    private lateinit var videoHover: ViewGroup
    private lateinit var articleAdapter: ArticleAdapter
    private lateinit var playerAdapter: PlayerAdapter
    private lateinit var scrollManager: ScrollManager

    /**
     * Filled only on success, so a story that failed to load stays eligible and the next scroll
     * near the end retries it.
     */
    private val loadedCoids = mutableSetOf<Int>()
    /**
     * Set for the whole request; loadStory calls made meanwhile, from scrolling or retry taps, are
     * dropped.
     */
    private var isLoading = false
    private var currentHeader: ArticleHeader? = null
    /**
     * Start of the current viewing in epoch millis; reset in onStart so time spent stopped is not
     * counted.
     */
    private var currentHeaderShownAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_article)
        handleTopAndBottomInsets(findViewById<View>(R.id.activity_detail_article)!!)
        dataType = "article"

        recyclerView = findViewById(R.id.articleRecyclerView)!!
        loadingView = findViewById(R.id.articleDetail_loadingView)!!
        errorView = findViewById(R.id.articleDetail_errorView)!!
        errorTimeoutView = findViewById(R.id.articleDetail_errorTimeoutView)!!
        videoHover = findViewById(R.id.videoHover)!!

        toolbar = findViewById(R.id.appbar)!!
        toolbar.setBackArrowClickListener { finish() }
        toolbar.setShareClickListener {
            currentHeader?.let { shareContent.execute(this, it.articleTitle, it.shareUrl) }
        }
        // Retries reload the intent's coid; the adapter is still empty, so a retry counts as the
        // first story again.
        errorView.setOnClickListener { loadStory(intent.getIntExtra(EXTRA_COID, 0)) }
        errorTimeoutView.setOnClickListener { loadStory(intent.getIntExtra(EXTRA_COID, 0)) }

        // Width times the aspect fraction, truncated. With base and pbase of 1, getFraction
        // returns the raw fraction, e.g. 1080 px times 0.5 gives 540 px.
        val videoHeightPx = (getDisplayDimensions().width *
                resources.getFraction(R.fraction.video_hover_aspect_ratio, 1, 1)).toInt()
        videoHover.layoutParams.height = videoHeightPx
        playerAdapter = playerFragmentProvider.retrieveOrCreatePlayerFragment(supportFragmentManager, R.id.videoHover)

        val nativoHelper = NativoInfiniteScrollHelper(this, appConfigManager.appConfig?.nativo_android_baseurl)
        articleAdapter = ArticleAdapter(this, nativoHelper, AdViewCache(), AdViewCache(), null)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = articleAdapter
        scrollManager = ScrollManager(recyclerView, videoHover, videoHeightPx, articleAdapter, playerAdapter) {
            playerAdapter.pause()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll event; e.g. with 20 items, reaching position 17 triggers
                // loading. Repeated triggers are absorbed because loadStory drops calls while
                // isLoading is set and loadNextStory skips loaded coids.
                val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (lastVisible >= articleAdapter.itemCount - NEXT_STORY_THRESHOLD) loadNextStory()
            }
        })

        setupAutoplayModal()
        registerToEventBus()
        loadStory(intent.getIntExtra(EXTRA_COID, 0))
    }

    private fun setupAutoplayModal() {
        val modal = findViewById<View>(R.id.autoplayVideosModal)!!
        // The modal shows only until the reader answers once, because either button stores the
        // choice and clears the flag.
        modal.isVisible = articleDetailSettings.shouldDisplayAutoplayVideosModal
        val answer = { enabled: Boolean ->
            articleDetailSettings.isAutoplayVideoEnabled = enabled
            articleDetailSettings.shouldDisplayAutoplayVideosModal = false
            modal.isVisible = false
        }
        modal.findViewById<View>(R.id.button_ok)!!.setOnClickListener { answer(true) }
        modal.findViewById<View>(R.id.button_no)!!.setOnClickListener { answer(false) }
    }

    /**
     * Reads the story [coid] and appends its header and items to the list. The first story shows
     * the loading and error views; a later one that fails is just not shown.
     */
    private fun loadStory(coid: Int) {
        if (isLoading) return
        isLoading = true
        // An empty adapter means nothing has been shown yet, so the loading and error views apply;
        // later stories load silently at the end of the list.
        val isFirstStory = articleAdapter.itemCount == 0
        if (isFirstStory) {
            loadingView.isVisible = true
            errorView.isVisible = false
            errorTimeoutView.isVisible = false
        }
        // Runs on the main thread because both outcomes update views and the adapter.
        launch(Dispatchers.Main) {
            contentRepository.getContentDetails(coid)
                .onSuccess { content ->
                    loadedCoids.add(coid)
                    val details = mapper.map(content, viciniEligibility = false)
                    // The header goes in before its items, which getFirstHeaderBeforeIndex relies
                    // on to find the last story's header.
                    articleAdapter.addAll(listOf(details.header) + details.items)
                    // Only the first story is made current here; later ones become current when
                    // OnFirstVisibleContentChangedEvent reports them.
                    if (isFirstStory) onStoryDisplayed(details.header)
                }
                .onFailure { error ->
                    if (isFirstStory) {
                        // Exactly one error view shows: the timeout one for ApiTimeoutException,
                        // the generic one for any other failure.
                        errorTimeoutView.isVisible = error is ApiTimeoutException
                        errorView.isVisible = error !is ApiTimeoutException
                    }
                }
            // Runs after either outcome, freeing the next loadStory call.
            loadingView.isVisible = false
            isLoading = false
        }
    }

    private fun loadNextStory() {
        // The header nearest the end of the list belongs to the last story; with no header found,
        // nothing loads.
        val lastHeader = articleAdapter.getFirstHeaderBeforeIndex(articleAdapter.itemCount - 1) ?: return
        // Takes the first next coid not yet loaded, e.g. with next coids [12, 34] and 12 loaded,
        // it requests 34. When all are loaded, the chain stops.
        lastHeader.nextCoidsToFetch.firstOrNull { it !in loadedCoids }?.let { loadStory(it) }
    }

    /** The story under [header] became the one read: the previous one goes to the history. */
    private fun onStoryDisplayed(header: ArticleHeader) {
        // Saving first closes the previous viewing; on the first call there is no current header,
        // so nothing is saved.
        saveCurrentStoryView()
        currentHeader = header
        currentHeaderShownAt = System.currentTimeMillis()
        meta = header.meta
        toolbar.setAppbarTitle(header.section)
        sendScreenViewAnalytics(header.coid.toString())
    }

    private fun saveCurrentStoryView() {
        val header = currentHeader ?: return
        // The viewing spans currentHeaderShownAt to now, e.g. 60000 to 90000 records 30 seconds.
        val viewedInfo = ArticleViewedInfo(header.coid, currentHeaderShownAt, System.currentTimeMillis())
        // the view is kept even when the screen is closing
        launch(NonCancellable) { articlesViewedRepository.save(viewedInfo) }
    }

    @Subscribe
    fun onFirstVisibleContentChanged(event: OnFirstVisibleContentChangedEvent) {
        // Events for the story already current are ignored, so they neither restart the timer nor
        // resend the screen view.
        if (event.header.coid != currentHeader?.coid) onStoryDisplayed(event.header)
    }

    /** A video header was tapped: its video plays in the hover placed over it. */
    fun onVideoHeaderClick(position: Int, header: VideoHeader) {
        // Once set, this index is no longer NO_POSITION, which blocks autoplay in
        // onVideoHeaderDisplayed.
        scrollManager.clickedVideoAdapterIndex = position
        playerAdapter.loadContent(header.videoContent)
        scrollManager.calculateNewVideoHoverPositionAndUpdate()
    }

    /** The first story's video starts by itself when the reader has turned autoplay on. */
    fun onVideoHeaderDisplayed(header: VideoHeader) {
        // Autoplay needs three things: autoplay is on, no video has been clicked yet, and the
        // header is item 0, the first story's header. Headers of later stories therefore never
        // autoplay.
        if (articleDetailSettings.isAutoplayVideoEnabled
            && scrollManager.clickedVideoAdapterIndex == RecyclerView.NO_POSITION
            && articleAdapter.getItem(0) == header
        ) {
            // Posted so the click runs after the current pass on the main thread rather than
            // inside it.
            recyclerView.post { onVideoHeaderClick(0, header) }
        }
    }

    override fun onStart() {
        super.onStart()
        articleAdapter.onActivityStart()
        // onStop already saved the viewing so far, so restarting opens a new viewing of the same
        // story.
        if (currentHeader != null) currentHeaderShownAt = System.currentTimeMillis()
    }

    override fun onStop() {
        // Saved before super.onStop, so each stop ends the viewing in the history.
        saveCurrentStoryView()
        super.onStop()
    }

    override fun onDestroy() {
        unregisterFromEventBus()
        super.onDestroy()
    }
}
