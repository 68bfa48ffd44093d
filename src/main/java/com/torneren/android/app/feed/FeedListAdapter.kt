/*
 * Adapts a list of feed units to a RecyclerView, delegating view type, holder creation and binding
 * to FeedListViewUtils. Each bind receives the feed type and a pixel offset summed from the
 * heights that holders reported through setViewHeight. setFeedRenderingData replaces the content,
 * while scrollToUnit and the redraw helpers act on the same unit list. The adapter watches the
 * activity lifecycle: on start it re-posts changes for weather and MREC units, and on stop it
 * clears the ad view cache shared with setupAd. Button and filmstrip callbacks from holders are
 * forwarded to the optional listeners or to the navigator.
 */
package com.torneren.android.app.feed

import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import com.torneren.android.app.ads_analytics.SPONSORED_SIZE_ARRAY
import com.torneren.android.app.ads_analytics.getMrecSizes
import com.torneren.android.app.ads_analytics.setupAd
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feed.views.StoryViewHolder
import com.torneren.android.app.feed.views.TopStoryViewHolder
import com.torneren.android.app.feed.views.gridbox.GridBoxType
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewModel
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.isScreenReaderEnabled

import torneren.android.feature_common.R

import timber.log.Timber

class FeedListAdapter @JvmOverloads constructor(
    val activity: HTVActivity,
    val adViewCache: ViewCache<Int>? = null,
    val utilityMapViewModel: UtilityMapViewModel,
    private val currentLocClickListener: GetCurrentLocationButtonClickListener? = null,
    private val changeLocBtClickListener: ChangeLocationButtonClickListener? = null,
    private val navigator: INavigator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DefaultLifecycleObserver {

    /**
     * Set only while attached; scrolling, redraw posting and the layoutManager getter all do
     * nothing or yield null when this is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Updated only from non-null render data, so an update without weather keeps the last weather
     * seen.
     */
    var weatherData: FullWeather.BodyResponse? = null
        private set

    private val mUnits = ArrayList<FeedUnit>()

    /**
     * Maps adapter position to the measured pixel height that holders report; positions never
     * reported count as zero.
     */
    private val viewHeights: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Get the feed type.
     */
    var feedType: String = ""
        private set


    /**
     * Null while detached, so holders are created with a null layout manager in that case.
     */
    private val layoutManager: CustomLayoutManager?
        get() = recyclerView?.layoutManager as CustomLayoutManager?

    init {
        // Registering here ties onStart and onStop below to the hosting activity's lifecycle for
        // the whole life of the adapter.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Checks to see whether or not the adapter contains any news units.
     *
     * @return boolean indicating whether or not there are any news units.
     */
    val isEmpty: Boolean
        get() = itemCount == 0

    /**
     * Get item at a specific position.
     */
    fun getItem(position: Int): FeedUnit? = mUnits.getOrNull(position)

    /**
     * Sets the height of the item at a specific position.
     */
    fun setViewHeight(position: Int, height: Int) {
        viewHeights[position] = height
    }

    /**
     * Gets linear distance of items up to the position.
     */
    private fun getFeedDistance(position: Int): Int {
        var distance = 0

        // Sums the heights of positions 0 up to position minus one; for example, heights {0: 100,
        // 2: 50} at position 3 give 100 + 0 + 50 = 150. The loop runs on every bind.
        for (i in 0 until position) {
            val height = viewHeights[i]
            distance = distance + (height ?: 0)
        }

        return distance
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return FeedListViewUtils.getViewTypeInt(item)
    }

    override fun getItemCount(): Int {
        return mUnits.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout manager is handed to holders at creation, so it must be attached first to be
        // non-null.
        return FeedListViewUtils.getViewHolder(parent, viewType, this, layoutManager)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The feed distance is computed at bind time, so it reflects only the heights reported
        // before this bind.
        FeedListViewUtils.setupView(
            viewHolder = holder,
            object2set = activity,
            feedAdapter = this,
            feedType = feedType,
            feedDistance = getFeedDistance(position),
            position = position,
        )
    }

    /**
     * Only these three holder types receive a recycle callback; all others are left as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is TopStoryViewHolder -> holder.onViewRecycled()
            is StoryViewHolder -> holder.onViewRecycled()
            is UtilityMapViewHolder -> {
                holder.onViewRecycled()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id equals the position, so an item's id changes whenever units before it are added
        // or removed.
        return position.toLong()
    }


    /**
     * Set up feed renderer.
     */
    fun setFeedRenderingData(feedRenderData: FeedViewModel.FeedRenderData) {
        // The list is cleared and refilled in place, and feedType is replaced even when the new
        // value is empty.
        mUnits.clear()
        mUnits.addAll(feedRenderData.units)
        feedType = feedRenderData.feedType

        if (feedRenderData.weatherData != null) {
            weatherData = feedRenderData.weatherData
        }

        // Rebinds every row, since no per-item diff of the old and new units is made.
        notifyDataSetChanged()
    }

    /**
     * Clear the ad instances.
     */
    private fun clearAdInstances() {
        adViewCache?.clear()
    }

    /**
     * Scroll to a specific index.
     */
    private fun scrollToIndex(unitIndex: Int) {
        // Returns silently unless a LinearLayoutManager, or a subclass, is attached.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        if (activity.isScreenReaderEnabled()) {
            // With a screen reader the list jumps straight to the unit, using an offset of minus
            // the unit margin so that the margin sits above the visible top.
            layoutManager.scrollToPositionWithOffset(
                unitIndex,
                activity.resources.getDimensionPixelSize(R.dimen.feed_unit_margin) * -1
            )
        } else {
            // Smooth scroll that brings the target unit to the top of the list
            val smoothScroller = object : LinearSmoothScroller(activity) {
                // SNAP_TO_START aligns the target's top edge with the list's top when the scroll
                // ends.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }.apply {
                targetPosition = unitIndex
            }
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Scroll to a unit that meets a predicate.
     */
    fun scrollToUnit(condition: (FeedUnit) -> Boolean) {
        // Only the first matching unit is used; if none matches, nothing scrolls.
        val index = mUnits.indexOfFirst(condition).takeIf { it != -1 }
        if (index != null) {
            scrollToIndex(index)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Weather lead, weather home and MREC units are refreshed each time the activity becomes
        // visible again.
        updateViewsWhenActivityShows()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Cached ad views are dropped on every stop, so ads are set up again after the next start.
        clearAdInstances()
    }

    private fun updateViewsWhenActivityShows() {
        redrawUnits { unit ->
            when (unit) {
                is WeatherLeadUnit, is WeatherHomeUnit, is MrecUnit -> true
                else -> false
            }
        }
    }

    /**
     * A generic redraw.
     *
     * This method will check the units to redraw and redraw them.
     */
    private fun redrawUnits(predicate: (FeedUnit) -> Boolean) {
        mUnits.forEachIndexed { index, unit ->
            if (predicate(unit)) {
                // Each change is posted to the RecyclerView instead of being sent at once, which
                // avoids notifying during a layout pass; with no RecyclerView attached, nothing is
                // redrawn.
                recyclerView?.post {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Setup a sponsor ad view.
     */
    fun setupSponsorAd(viewholderPosition: Int, adContainer: ViewGroup, onFinishLoading: (Boolean) -> Unit) {
        val pgType = activity.pgType
        Timber.tag(LOG_TAG)
            .v("setupSponsorAd. activity = ${activity.LOG_TAG} pgtype = $pgType")
        // The ad is keyed by holder position in the shared cache, and onFinishLoading is passed
        // through as the onAdLoaded callback.
        setupAd(
            activity,
            adViewCache,
            viewholderPosition,
            null,
            adContainer,
            SPONSORED_SIZE_ARRAY,
            "7",
            pgType,
            onAdLoaded = onFinishLoading,
        )
    }

    /**
     * Setup an Mrec ad.
     */
    fun setupMrecAd(viewholderPosition: Int, adContainer: ViewGroup, onFinishLoading: (Boolean) -> Unit) {
        val pgType = activity.pgType
        val appConfig = activity.app.appConfig
        Timber.tag(LOG_TAG)
            .v("setupMrecAd. activity = ${activity.LOG_TAG} pgtype = $pgType")
        // Same flow as the sponsor ad, but the size list is taken from the app config instead of
        // the fixed sponsored sizes.
        setupAd(
            activity,
            adViewCache,
            viewholderPosition,
            null,
            adContainer,
            getMrecSizes(appConfig = appConfig),
            "4",
            pgType,
            onAdLoaded = onFinishLoading,
        )
    }

    fun onGetCurrentLocationButtonClicked() {
        // Does nothing when no listener was given to the constructor.
        currentLocClickListener?.onGetCurrentLocationClicked()
    }

    fun onChangeLocationButtonClicked() {
        changeLocBtClickListener?.onChangeLocationClick()
    }

    fun onUtilityMapInfoUpdated(identifier: String) {
        // Only utility map units whose tag equals the identifier are redrawn.
        redrawUnits { unit ->
            when (unit) {
                is UtilityMapUnit -> unit.tag == identifier
                else -> false
            }
        }
    }

    fun onFilmstripItemClicked(type: GridBoxType, mediaStub: MediaStub) {
        when (type) {
            GridBoxType.Hurricane -> navigator.startHurricaneActivity(activity, mediaStub)
            GridBoxType.Details -> navigator.startBrowseDetailActivity(activity, mediaStub)
            // A commerce item with no link opens the browser with an empty string.
            GridBoxType.Commerce -> navigator.launchBrowser(activity, mediaStub.link_url.orEmpty())
        }
    }

}
