/*
 * Watches scrolling of an article list and does two jobs: it posts events when a header reaches
 * the top or when the header owning the first visible item changes, and it moves a floating video
 * overlay (videoHover) for the clicked video header. The overlay sits over that header while the
 * header's top is below zero, docks at the top of the screen once the header scrolls past, or is
 * pushed up by the next header. Play pauses or resumes when the overlay's midpoint leaves or
 * enters the list. clickedVideoAdapterIndex is set from outside, and NO_POSITION makes every
 * scroll release the player. The manager registers itself on construction.
 */
package com.torneren.android.feature_article_details.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.torneren.android.app.support.events.postEvent
import com.torneren.android.app.videoplayer.PlayerAdapter
import com.torneren.android.feature_article_details.domain.model.ArticleHeader
import com.torneren.android.feature_article_details.ui.viewholders.header.VideoHeaderViewHolder

class ScrollManager(
    private val recyclerView: RecyclerView,
    private val videoHover: View,
    private val videoHeightPx: Int,
    private val articleAdapter: ArticleAdapter,
    private val playerAdapter: PlayerAdapter,
    private val onHoverResetAction: (() -> Unit)? = null
) : RecyclerView.OnScrollListener() {

    private var headerFromFirstVisibleContent: ArticleHeader? = null
    /**
     * The cast throws unless a LinearLayoutManager is already attached before construction.
     */
    private val layoutManager: LinearLayoutManager =
        recyclerView.layoutManager as LinearLayoutManager
    var lastHeaderDisplayed: Int = NO_POSITION
    var clickedVideoAdapterIndex: Int = NO_POSITION
    private var isHoverAtLeastHalfVisible: Boolean = false
    private var nextStory: View? = null
    private var nextStoryUpdated: Boolean = false
    private var isDockedAtTheTop: Boolean = false
    /**
     * Null when the clicked item is not bound (scrolled far off) or is not a
     * VideoHeaderViewHolder.
     */
    private val playingVideoHeader: VideoHeaderViewHolder?
        get() = recyclerView.findViewHolderForAdapterPosition(clickedVideoAdapterIndex) as? VideoHeaderViewHolder
    private val clickedHeaderView: View?
        get() = playingVideoHeader?.binding?.topImageContainer


    private val topOfPlayingVideoHeader: Int
        get() {
            // Adds the container's offset inside the item to the item's offset in the list, e.g.
            // root.top -120 plus container top 40 gives -80; an absent header yields 0, which
            // takes the same branches as a header above the top.
            playingVideoHeader?.let {
                return it.binding.topImageContainer.top + it.binding.root.top
            } ?: return 0
        }


    init {
        recyclerView.addOnScrollListener(this)
        hideVideoHover()
    }

    /**
     * Update on Scrolled listener.
     */
    override fun onScrolled(scrolledRecyclerView: RecyclerView, dx: Int, dy: Int) {
        if (layoutManager.itemCount > 0) {
            checkIfHeaderReachedTheTop()
            checkIfFirstVisibleContentChanged()
        }

        if (clickedVideoAdapterIndex == NO_POSITION) {
            playerAdapter.releasePlayer()
            return
        }

        // Repositioning runs before the half-visibility check so that check reads the new y.
        calculateNewVideoHoverPositionAndUpdate()

        setHoverAtLeastHalfVisible(videoHoverHalfVisible())
    }

    /** ----------------------- 3 PUBLIC METHODS  --------------------------- **/

    fun getHeaderFromFirstVisibleContent(): ArticleHeader? {
        return articleAdapter.getFirstHeaderBeforeIndex(layoutManager.findFirstVisibleItemPosition())
    }

    fun calculateNewVideoHoverPositionAndUpdate() {
        // Clearing the flag forces one fresh next-header lookup for this pass, because item views
        // moved since the last one.
        nextStoryUpdated = false
        showVideoHoverAtUpdatedPosition()
    }

    fun resetHover() {
        hideVideoHover()
        onHoverResetAction?.invoke()
        // Cleared after hideVideoHover so clickedHeaderView still resolves there and is made
        // visible again.
        clickedVideoAdapterIndex = NO_POSITION
    }

    /** ----------------------- PRIVATE METHODS  --------------------------- **/

    private fun checkIfHeaderReachedTheTop() {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val itemAt = articleAdapter.getItem(firstVisibleItemPosition)
        if (itemAt is ArticleHeader) {
            // we found a new header in the list that is at least 90% into the screen
            layoutManager.findViewByPosition(firstVisibleItemPosition)?.let {
                // lastHeaderDisplayed stops the same header from being posted on every scroll
                // frame; another header must be posted first.
                if (firstVisibleItemPosition != lastHeaderDisplayed
                    && checkIfHeaderIs90PercentVisible(it)
                ) {

                    lastHeaderDisplayed = firstVisibleItemPosition
                    postEvent(
                        OnHeaderReachedTheTopEvent(firstVisibleItemPosition, itemAt)
                    )
                }
            }
        }
    }

    /**
     * Needs the part below recyclerView.top to be at least 90% of the item height, e.g. height 200
     * and bottom 185 gives 185 >= 180, true.
     */
    private fun checkIfHeaderIs90PercentVisible(firstVisibleView: View) =
        firstVisibleView.bottom - recyclerView.top >= (firstVisibleView.bottom - firstVisibleView.top) * .9f

    private fun checkIfFirstVisibleContentChanged() {
        getHeaderFromFirstVisibleContent()?.let {
            // Posts only on change, judged by ArticleHeader equality.
            if (it != headerFromFirstVisibleContent) {
                headerFromFirstVisibleContent = it
                postEvent(OnFirstVisibleContentChangedEvent(it))
            }
        }
    }

    private fun videoHoverHalfVisible(): Boolean {
        val halfHeight = videoHeightPx / 2
        // Tests the overlay's midpoint, e.g. height 300 and y -100 gives 50, inside; y -200 gives
        // -50, outside.
        return videoHover.y.toInt() + halfHeight in 0..recyclerView.bottom
    }

    private fun setHoverAtLeastHalfVisible(value: Boolean) {
        // Player calls fire only on a transition, but the new value is stored either way.
        if (value != isHoverAtLeastHalfVisible) {
            if (value) {
                onHoverBecomeMoreThanHalfVisible()
            } else {
                onHoverBecomeLessThanHalfVisible()
            }
        }
        isHoverAtLeastHalfVisible = value
    }

    private fun onHoverBecomeMoreThanHalfVisible() {
        playerAdapter.resume()
    }

    private fun onHoverBecomeLessThanHalfVisible() {
        playerAdapter.pause()
        playerAdapter.showControls(true)
    }

    private fun showVideoHoverAtUpdatedPosition() {
        updateDockedStatus()
        // Docked wins, then following a clicked header whose top is still below zero; otherwise
        // the next header decides: top at or above 0 resets, farther than the video height docks,
        // else the overlay's bottom meets it, e.g. height 300 and next top 200 gives y -100.
        when {
            isDockedAtTheTop -> showHoverDockedAtTopOfScreen()
            topOfPlayingVideoHeader > 0 -> showHoverOnTopOfClickedHeader()
            else -> getNextVisibleHeaderAfterClickedMedia()?.top?.let { topOfNextStory ->
                when {
                    topOfNextStory <= 0 -> resetHover()
                    topOfNextStory > videoHeightPx -> showHoverDockedAtTopOfScreen()
                    else -> showHoverDockedAtTopOfNextStory(topOfNextStory)
                }
            }
        }
    }

    private fun updateDockedStatus() {
        // Undocks when the clicked header comes back below the top or the next header reaches the
        // overlay's bottom plus one pixel.
        if (isDockedAtTheTop) {
            when {
                topOfPlayingVideoHeader > 0 -> isDockedAtTheTop = false
                getNextVisibleHeaderAfterClickedMedia()?.top?.let { it <= videoHover.bottom + 1 } == true -> isDockedAtTheTop = false
            }
        } else {
            // Docks only when no next header is within the video height, the clicked header is
            // bound, and its top is at or above zero.
            when {
                getNextVisibleHeaderAfterClickedMedia() != null
                        && getNextVisibleHeaderAfterClickedMedia()!!.top < videoHeightPx -> Unit
                playingVideoHeader == null -> Unit
                topOfPlayingVideoHeader > 0 -> Unit
                else -> isDockedAtTheTop = true
            }
        }
    }

    private fun getNextVisibleHeaderAfterClickedMedia(): View? {
        if (!nextStoryUpdated) {
            // Scans only the visible range for the first header after the clicked index; null when
            // none is on screen.
            nextStory =
                (layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())
                    .firstOrNull {
                        it > clickedVideoAdapterIndex && articleAdapter.getItem(it) is ArticleHeader
                    }?.let {
                        layoutManager.findViewByPosition(it)
                    }
            nextStoryUpdated = true
        }
        return nextStory
    }

    private fun isClickedMediaVisible(): Boolean {
        val view = clickedHeaderView ?: return false
        val top = topOfPlayingVideoHeader
        val bottom = top + view.bottom

        return bottom >= 0 || top <= recyclerView.bottom
    }

    private fun hideVideoHover() {
        // Parks the overlay a further 50 px above its own height so no part shows, and restores
        // the header it covered.
        videoHover.y = (-videoHeightPx - 50).toFloat()
        isDockedAtTheTop = false
        clickedHeaderView?.visibility = View.VISIBLE
    }

    private fun showHoverDockedAtTopOfScreen() {
        videoHover.y = 0f
        // The clicked header's image stays hidden while the overlay covers it; only hideVideoHover
        // shows it again.
        clickedHeaderView?.visibility = View.INVISIBLE
    }

    private fun showHoverOnTopOfClickedHeader() {
        if (isClickedMediaVisible()) {
            videoHover.y = topOfPlayingVideoHeader.toFloat()
            clickedHeaderView?.visibility = View.INVISIBLE
        } else {
            hideVideoHover()
        }
    }

    private fun showHoverDockedAtTopOfNextStory(nextStoryTop: Int) {
        videoHover.y = (nextStoryTop - videoHeightPx).toFloat()
        clickedHeaderView?.visibility = View.INVISIBLE
    }
}
