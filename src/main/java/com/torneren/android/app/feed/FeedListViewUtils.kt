/*
 * Maps feed units to RecyclerView rows for the feed adapter. getViewTypeInt turns a unit into an
 * int view type, getViewHolder builds a holder for that type, and setupView binds the unit at a
 * position into that holder. setupView casts each unit to the class its holder expects, so a new
 * unit type needs matching entries in all three. Section, news team and tabbed story rows are
 * built here in code; the other holders come from their own classes. Several holders take the
 * adapter for click callbacks or shared map state.
 */
package com.torneren.android.app.feed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnefen.magnumapi.network.model.type.SectionStyle
import com.elnefen.magnumapi.network.model.unit.CommerceUnit
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.NewsTeamUnit
import com.elnefen.magnumapi.network.model.unit.OnAirPromoUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.elnefen.magnumapi.network.model.unit.VL1BoxUnit
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselUnit
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLocationUnit
import com.google.android.material.tabs.TabLayout
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feed.views.FeedTabbedUnitViewHolder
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
import com.torneren.android.app.feed.views.newsteam.NewsTeamAuthorViewHolder
import com.torneren.android.app.feed.views.tab.TabUnitItemViewHolder
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder

/**
 * The view type of each feed unit, the holder that draws it and its binding. A unit type with no
 * holder (or a null unit) gets an empty row.
 */
object FeedListViewUtils {
    /**
     * View type ids handed to RecyclerView. They must stay distinct, and 0 is the row for a null
     * unit or for a unit class with no holder below.
     */
    private const val TYPE_EMPTY = 0
    private const val TYPE_STORY = 1
    private const val TYPE_TOP_STORY = 2
    private const val TYPE_SECTION = 3
    /**
     * A holder's weather styling is fixed when it is created, so weather and plain units of one
     * class need separate ids. With one shared id, a recycled plain holder could be bound to a
     * weather unit.
     */
    private const val TYPE_SECTION_WEATHER = 4
    private const val TYPE_ON_AIR_PROMO = 5
    private const val TYPE_VL1BOX = 6
    private const val TYPE_MREC = 7
    private const val TYPE_TABBED = 8
    private const val TYPE_FILMSTRIP = 9
    private const val TYPE_FILMSTRIP_WEATHER = 10
    private const val TYPE_COMMERCE = 11
    private const val TYPE_NEWS_TEAM = 12
    private const val TYPE_NEWS_TEAM_WEATHER = 13
    private const val TYPE_UTILITY_MAP = 14
    private const val TYPE_WEATHER_LEAD = 15
    private const val TYPE_WEATHER_HOME = 16
    private const val TYPE_WEATHER_LOCATION = 17
    private const val TYPE_WEATHER_EXTENDED_CAROUSEL = 18

    /**
     * True when a unit's style is the weather style; it picks the weather variant of sections, tab
     * filmstrips and news teams.
     */
    private val FeedUnit.isWeatherStyle get() = style == SectionStyle.weather

    /** A tab unit with numbered or thumbnailed rows is a list of story rows; any other is a filmstrip. */
    private val TabUnit.isStoryList get() = show_numbers || show_thumbs_right

    /**
     * Chooses by unit class first, then by the unit's flags; any other class, and null, give
     * TYPE_EMPTY.
     */
    fun getViewTypeInt(item: FeedUnit?): Int = when (item) {
        is StoryUnit -> TYPE_STORY
        is TopStoryUnit -> TYPE_TOP_STORY
        is SectionUnit -> if (item.isWeatherStyle) TYPE_SECTION_WEATHER else TYPE_SECTION
        is OnAirPromoUnit -> TYPE_ON_AIR_PROMO
        is VL1BoxUnit -> TYPE_VL1BOX
        is MrecUnit -> TYPE_MREC
        is TabUnit -> when {
            // Story-list flags are checked before style, so a weather-style tab with show_numbers
            // true is TYPE_TABBED, with no weather variant. With both flags false and weather
            // style, the tab is TYPE_FILMSTRIP_WEATHER.
            item.isStoryList -> TYPE_TABBED
            item.isWeatherStyle -> TYPE_FILMSTRIP_WEATHER
            else -> TYPE_FILMSTRIP
        }
        is CommerceUnit -> TYPE_COMMERCE
        is NewsTeamUnit -> if (item.isWeatherStyle) TYPE_NEWS_TEAM_WEATHER else TYPE_NEWS_TEAM
        is UtilityMapUnit -> TYPE_UTILITY_MAP
        is WeatherLeadUnit -> TYPE_WEATHER_LEAD
        is WeatherHomeUnit -> TYPE_WEATHER_HOME
        is WeatherLocationUnit -> TYPE_WEATHER_LOCATION
        is WeatherExtendedCarouselUnit -> TYPE_WEATHER_EXTENDED_CAROUSEL
        else -> TYPE_EMPTY
    }

    /**
     * Builds a new holder for a type from getViewTypeInt. For sections, filmstrips and news teams,
     * the weather flag is read from the type itself. Any type not listed gets a bare View as an
     * empty row. layoutManager may be null and is passed on only to the utility map holder.
     */
    fun getViewHolder(
        parent: ViewGroup,
        viewType: Int,
        feedAdapter: FeedListAdapter,
        layoutManager: CustomLayoutManager?
    ): RecyclerView.ViewHolder = when (viewType) {
        TYPE_STORY -> StoryViewHolder.create(parent)
        TYPE_TOP_STORY -> TopStoryViewHolder.create(parent)
        TYPE_SECTION, TYPE_SECTION_WEATHER -> SectionViewHolder.create(parent, viewType == TYPE_SECTION_WEATHER)
        TYPE_ON_AIR_PROMO -> OnAirPromoViewHolder.create(parent)
        TYPE_VL1BOX -> VL1BoxViewHolder.create(parent)
        TYPE_MREC -> MrecUnitViewHolder.create(parent, feedAdapter)
        TYPE_TABBED -> TabbedStoryListViewHolder.create(parent)
        TYPE_FILMSTRIP, TYPE_FILMSTRIP_WEATHER ->
            FilmstripModuleViewHolder.create(parent, viewType == TYPE_FILMSTRIP_WEATHER, feedAdapter::onFilmstripItemClicked)
        TYPE_COMMERCE -> FeedCommerceViewHolder.create(parent, feedAdapter::onFilmstripItemClicked)
        TYPE_NEWS_TEAM, TYPE_NEWS_TEAM_WEATHER -> NewsTeamViewHolder.create(parent, viewType == TYPE_NEWS_TEAM_WEATHER)
        // The map holder uses the adapter's utilityMapViewModel rather than keeping its own state.
        TYPE_UTILITY_MAP -> UtilityMapViewHolder.create(parent, feedAdapter.utilityMapViewModel, layoutManager)
        TYPE_WEATHER_LEAD -> WeatherLeadViewHolder.create(parent)
        TYPE_WEATHER_HOME -> WeatherHomeViewHolder.create(parent)
        TYPE_WEATHER_LOCATION -> WeatherLocationViewHolder.create(parent)
        TYPE_WEATHER_EXTENDED_CAROUSEL -> WeatherExtendedCarouselViewHolder.create(parent)
        else -> EmptyViewHolder(View(parent.context))
    }

    /**
     * Binds the unit at position into a holder from getViewHolder. object2set is the activity the
     * holders receive, and feedType and feedDistance are passed to the holders that take them.
     */
    fun setupView(
        viewHolder: RecyclerView.ViewHolder,
        object2set: HTVActivity,
        feedAdapter: FeedListAdapter,
        feedType: String,
        feedDistance: Int,
        position: Int,
    ) {
        // A null item binds nothing, and the holder keeps whatever it showed before.
        val unit = feedAdapter.getItem(position) ?: return
        // Each branch casts the unit to the class that produced the holder's view type, so
        // getViewTypeInt and getViewHolder must agree or the cast throws. EmptyViewHolder matches
        // no branch. The map branch looks up state by the unit's tag, with a null tag turned into
        // an empty one. The weather lead is told whether feedType differs from "weather".
        when (viewHolder) {
            is StoryViewHolder -> viewHolder.setupView(unit as StoryUnit, object2set, feedType, feedDistance)
            is TopStoryViewHolder -> viewHolder.setupView(unit as TopStoryUnit, object2set, feedType, feedDistance)
            is SectionViewHolder -> viewHolder.setupView(unit as SectionUnit)
            is OnAirPromoViewHolder -> viewHolder.setupView(unit as OnAirPromoUnit, object2set, feedDistance)
            is VL1BoxViewHolder -> viewHolder.setupView(unit as VL1BoxUnit, object2set, feedDistance)
            is MrecUnitViewHolder -> viewHolder.setupView(position)
            is TabbedStoryListViewHolder -> viewHolder.setupView(unit as TabUnit, object2set, feedType, feedDistance)
            is FilmstripModuleViewHolder -> viewHolder.setupView(unit as TabUnit, object2set, feedDistance)
            is FeedCommerceViewHolder -> viewHolder.setupView(unit as CommerceUnit, feedDistance, object2set)
            is NewsTeamViewHolder -> viewHolder.setupView(unit as NewsTeamUnit)
            is UtilityMapViewHolder -> viewHolder.setupViewHolder(
                feedAdapter.utilityMapViewModel.getExistingStateForIdOrCreateNewOne((unit as UtilityMapUnit).tag.orEmpty()),
                object2set
            )
            is WeatherLeadViewHolder -> viewHolder.setupView(
                unit as WeatherLeadUnit, object2set, feedType != "weather", feedDistance, feedAdapter
            )
            is WeatherHomeViewHolder -> viewHolder.setupView(unit as WeatherHomeUnit, object2set, feedDistance, feedAdapter, position)
            is WeatherLocationViewHolder -> viewHolder.setupView(unit as WeatherLocationUnit, object2set, feedAdapter)
            is WeatherExtendedCarouselViewHolder -> viewHolder.setupView(unit as WeatherExtendedCarouselUnit)
        }
    }

    /**
     * Row for units with nothing to draw; setupView never binds it.
     */
    private class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** The title row a section starts with; its units follow it in the feed. */
    class SectionViewHolder(private val titleView: TextView) : RecyclerView.ViewHolder(titleView) {
        /**
         * The title is always set, but a null or blank one hides the row with GONE, so an untitled
         * section takes no space.
         */
        fun setupView(unit: SectionUnit) {
            titleView.text = unit.title
            titleView.visibility = if (unit.title.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        companion object {
            fun create(parent: ViewGroup, isWeatherStyle: Boolean): SectionViewHolder {
                // 16dp converted to pixels and rounded down: at density 2.75 this gives 44 px on
                // the sides and top and 22 px at the bottom.
                val padding = (16 * parent.resources.displayMetrics.density).toInt()
                val titleView = TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(padding, padding, padding, padding / 2)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    setTypeface(typeface, Typeface.BOLD)
                    // Weather sections get white text (0xFFFFFFFF is opaque white as an ARGB int),
                    // while plain ones keep the theme's text colour.
                    if (isWeatherStyle) setTextColor(0xFFFFFFFF.toInt())
                }
                return SectionViewHolder(titleView)
            }
        }
    }

    /** The authors of a news team unit, one row each. */
    class NewsTeamViewHolder(private val list: RecyclerView, private val isWeatherStyle: Boolean) : RecyclerView.ViewHolder(list) {
        /**
         * Each bind gives the inner list a new adapter over this unit's authors; null authors give
         * an empty list with no rows.
         */
        fun setupView(unit: NewsTeamUnit) {
            val authors = unit.authors.orEmpty()
            list.adapter = object : RecyclerView.Adapter<NewsTeamAuthorViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    NewsTeamAuthorViewHolder.create(parent, isWeatherStyle)

                // authors is the list captured when the unit was bound, so the rows always belong
                // to the unit last bound.
                override fun onBindViewHolder(holder: NewsTeamAuthorViewHolder, position: Int) =
                    holder.setupView(authors[position], list.context)

                override fun getItemCount() = authors.size
            }
        }

        companion object {
            fun create(parent: ViewGroup, isWeatherStyle: Boolean): NewsTeamViewHolder {
                val list = RecyclerView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutManager = LinearLayoutManager(parent.context)
                    // The inner list does no nested scrolling of its own, so scroll gestures are
                    // left to the feed.
                    isNestedScrollingEnabled = false
                }
                return NewsTeamViewHolder(list, isWeatherStyle)
            }
        }
    }

    /** A tab unit drawn as a tab titled by the unit, holding its stories as rows. */
    class TabbedStoryListViewHolder(
        root: LinearLayout,
        override val tabHost: TabLayout,
        override val viewPager: ViewPager
    ) : FeedTabbedUnitViewHolder(root) {
        /**
         * Set in setupView and read later when the tab's rows bind, so setupView must run before
         * any row binds.
         */
        private var activity: HTVActivity? = null
        private var feedType = ""
        private var feedDistance = 0

        fun setupView(unit: TabUnit, activity: HTVActivity, feedType: String, feedDistance: Int) {
            this.activity = activity
            this.feedType = feedType
            this.feedDistance = feedDistance
            // 88dp per story row in pixels. The pager's height is this times the number of media,
            // because create adds it with height 0. At density 3 with five media, that is 264 × 5
            // = 1320 px; null media leave the height at 0.
            val rowHeight = (88 * itemView.resources.displayMetrics.density).toInt()
            viewPager.layoutParams = viewPager.layoutParams.apply { height = rowHeight * (unit.media?.size ?: 0) }
            // The base class setup runs only after the fields above hold this unit's values.
            setupView(unit)
        }

        /**
         * Builds the single tab: the unit's title, or an empty one if null, paired with a vertical
         * list of its media. Any unit other than a TabUnit fails the cast.
         */
        override fun getTabTitleViewPairs(feedUnit: FeedUnit): List<Pair<String, ViewGroup>> {
            val tabUnit = feedUnit as TabUnit
            // The media are copied into an array that the row adapter indexes by position; null
            // media give zero rows.
            val media = tabUnit.media.orEmpty().toTypedArray()
            val list = RecyclerView(itemView.context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = object : RecyclerView.Adapter<TabUnitItemViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TabUnitItemViewHolder.create(parent)

                    // Each row receives its media item, the whole unit, its index and the full
                    // array, plus the feed type, distance and activity stored by setupView.
                    override fun onBindViewHolder(holder: TabUnitItemViewHolder, position: Int) =
                        holder.setup(media[position], tabUnit, position, media, feedType, feedDistance, activity!!)

                    override fun getItemCount() = media.size
                }
            }
            return listOf(tabUnit.title.orEmpty() to list)
        }

        companion object {
            fun create(parent: ViewGroup): TabbedStoryListViewHolder {
                val root = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                val tabHost = TabLayout(parent.context)
                // Each pager gets a newly generated view id, so no two pager rows in the feed
                // share one.
                val viewPager = ViewPager(parent.context).apply { id = View.generateViewId() }
                root.addView(tabHost, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Height stays 0 until setupView sizes the pager to its story rows.
                root.addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
                return TabbedStoryListViewHolder(root, tabHost, viewPager)
            }
        }
    }
}
