/*
 * Holds the payloads the app's data requests return: feeds, header alerts, the nowcast, search
 * pages, author stories, closings and the widget's data. It also holds Meta, the ad and analytics
 * keys that travel with feeds and items. Meta is the only mutable type here. Its adDfpTag and
 * lastNavContext are computed on each read, so they always reflect the current fields. For
 * example, with ad_dfp_tagV2 null and ad_tag "x", adDfpTag is "x".
 */
package com.elnefen.magnumapi.network.model.data

import com.elnefen.magnumapi.network.dewy.SimpleWeather
import com.elnefen.magnumapi.network.model.content.AlertBarData
import com.elnefen.magnumapi.network.model.content.SearchHit
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.content.weather.Closing
import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import java.io.Serializable
import java.util.Date

/** Ad, analytics and navigation data of a feed or a content item. */
data class Meta(
    var url: String? = null,
    var path: String? = null,
    var ad_tag: String? = null,
    var ad_dfp_tagV2: String? = null,
    var ad_cat: String? = null,
    var channel: String? = null,
    var section: String? = null,
    var subsection: String? = null,
    var sponsorshipManagerTargetString: String? = null,
    var analytics_screenname: String? = null,
    var analytics_cat: String? = null,
    var nav_context: List<String>? = null,
    var all_collections: String? = null,
    var sourceSite: String? = null,
    var publishDate: String? = null,
    var preroll_tagV2: String? = null,
    var preroll_tag_rdp: String? = null,
    var preroll_vod: String? = null,
    var preroll_vod_rdp: String? = null,
    var pageTitle: String? = null
) : Serializable {
    /** The ad tag: the DFP tag where there is one, else the plain one. */
    val adDfpTag: String? get() = ad_dfp_tagV2 ?: ad_tag

    /** The last step of the navigation context, or null. */
    fun lastNavContext(): String? = nav_context?.lastOrNull()
}

/**
 * A feed: its type string, its units in order, and its meta. units defaults to an empty list, not
 * null.
 */
data class FeedData(
    val type: String = "",
    val units: List<FeedUnit> = emptyList(),
    val meta: Meta? = null
) : Serializable

/**
 * The header's data: the alert bar always, and weather and nowcast only when present.
 */
data class HeaderAlertsData(
    val alertbar: AlertBarData,
    val weather: SimpleWeather?,
    val nowcast: NowcastData?
) : Serializable

/** The station's newscast: live, upcoming or on demand. */
data class NowcastData(
    val coid: Int = 0,
    val mode: NowcastMode? = null,
    val title: String? = null,
    val headline: String? = null,
    val programTitle: String? = null,
    val stream: String? = null,
    val start: Date? = null,
    val google_dai_asset_id_apps: String? = null,
    val googleDaiRdpCustParams: String? = null,
    val metadata: Meta? = null
) : Serializable

/**
 * One page of search results; page and pageCount let the caller ask for the next page.
 */
data class SearchHitsData(
    val hits: List<SearchHit>,
    val page: Int,
    val pageCount: Int,
    val types: String,
    val sort: String
) : Serializable

/** An author's stories. */
data class StoriesData(val stories: List<MediaStub>) : Serializable

/**
 * Closings grouped by first letter, with searchMessage kept alongside them.
 */
data class ClosingsData(
    val closings: List<Closing>,
    val searchMessage: String
) : Serializable

/** What the home-screen widget shows: the weather of [zip] and the top story. */
data class WidgetData(
    val station: String,
    val zip: String,
    val iconType: WeatherIconType?,
    val weather: String,
    val city: String,
    val state: String,
    val temperature: String,
    val alertsCount: Int,
    val topStoryUnit: TopStoryUnit?
) : Serializable

/**
 * Latitude first, then longitude; swapping the arguments moves the point.
 */
data class GeoPoint(val latitude: Double, val longitude: Double) : Serializable

/** A chapter of a video, by its start and end in seconds. */
data class ChapterInfo(val title: String?, val start: Long, val end: Long) : Serializable
