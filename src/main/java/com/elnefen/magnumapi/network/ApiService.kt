/*
 * Declares the suspend calls the app makes to the station's content API, each giving an ApiResult
 * rather than throwing. Its result types match what the shown mappers build from
 * RemoteDataSource's raw responses. ClosingsDataMapper gives ClosingsData and StoriesDataMapper
 * gives StoriesData. The Frequency mappers give FrequencyData, FrequencyOnDemandData and
 * SearchFrequencyData, and ContentMapper turns fetched JSON into Content.
 */
package com.elnefen.magnumapi.network

import com.elnefen.magnumapi.network.dewy.ChapteringDataResponse
import com.elnefen.magnumapi.network.dewy.PoliciesDataResponse
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.data.ClosingsData
import com.elnefen.magnumapi.network.model.data.FeedData
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.elnefen.magnumapi.network.model.data.SearchHitsData
import com.elnefen.magnumapi.network.model.data.StoriesData
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.elnefen.magnumapi.network.model.frequency.FrequencyData
import com.elnefen.magnumapi.network.model.frequency.FrequencyOnDemandData
import com.elnefen.magnumapi.network.model.frequency.FrequencyPlaylistData
import com.elnefen.magnumapi.network.model.frequency.FrequencyVideoData
import com.elnefen.magnumapi.network.model.frequency.SearchFrequencyData
import com.elnefen.magnumapi.network.model.ott.PlaylistVodDataResponse
import com.elnefen.magnumapi.network.model.ott.SeasonsDataResponse
import com.elnefen.magnumapi.network.model.ott.ShowsDataResponse
import com.elnefen.magnumapi.network.model.ott.TabContentResponse
import com.elnefen.magnumapi.network.model.search.BrowseDataResponse

/** The station's content API (and the weather that goes with its header). */
interface ApiService {
    /**
     * The mapWith methods take an active zip, and WidgetDataResponse skips its weather lookup when
     * that zip is empty.
     */
    val activeZipProvider: () -> String
    /** scheme://host/api/v1/station; every request path is appended to it. */
    var baseUrl: String

    suspend fun getFeed(type: String, params: Map<String, String>): ApiResult<FeedData>
    /**
     * Null content stands for a type the app doesn't know, which is what ContentMapper returns for
     * such a type.
     */
    suspend fun getContent(coid: Int): ApiResult<Content?>
    suspend fun getAuthor(uuid: String): ApiResult<Author?>
    /** [types]: comma-separated content types to search; empty for all. */
    suspend fun getSearchHits(q: String, page: Int, types: String = ""): ApiResult<SearchHitsData>
    suspend fun getHeader(): ApiResult<HeaderAlertsData>
    suspend fun getAppConfig(): ApiResult<AppConfig>
    suspend fun getClosings(): ApiResult<ClosingsData>
    suspend fun getStories(authorUuid: String): ApiResult<StoriesData>
    suspend fun getWidgetData(): ApiResult<WidgetData>
    suspend fun getFrequencyMain(): ApiResult<FrequencyData>
    /**
     * RemoteDataSource fetches these rows from frequency/originals, and
     * FrequencyOriginalsDataMapper builds this type from them.
     */
    suspend fun getFrequencyOnDemand(): ApiResult<FrequencyOnDemandData>
    /**
     * A null pageSize sends only the query, with no size parameter in RemoteDataSource's request.
     */
    suspend fun getFrequencySearch(query: String, pageSize: Int?): ApiResult<SearchFrequencyData>
    suspend fun getFrequencyVideo(videoId: String): ApiResult<FrequencyVideoData>
    suspend fun getFrequencyPlaylist(playlistId: String): ApiResult<FrequencyPlaylistData>
    suspend fun getChapteringInfo(query: String): ApiResult<ChapteringDataResponse>
    suspend fun getShowById(showId: String): ApiResult<ShowsDataResponse>
    suspend fun browseShows(): ApiResult<BrowseDataResponse>
    /**
     * RemoteDataSource reads the same data from shows/{showId}/seasons.
     */
    suspend fun getSeasonByShowId(showId: String): ApiResult<SeasonsDataResponse>
    suspend fun getPlaylistPerTab(tab: String): ApiResult<PlaylistVodDataResponse>
    suspend fun getPolicies(type: String): ApiResult<PoliciesDataResponse>
    /**
     * platform goes out as the platform query parameter, separate from the X-Platform header that
     * every request carries.
     */
    suspend fun getHomeTabContent(platform: String): ApiResult<TabContentResponse>
    suspend fun getNewsTabContent(platform: String): ApiResult<TabContentResponse>
}
