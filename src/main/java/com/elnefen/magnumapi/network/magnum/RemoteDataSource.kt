/*
 * Fetches the content API's raw responses as ApiResult values. Each public method names a path, a
 * target class and any query parameters, then hands them to the shared get. get builds the URL,
 * runs the blocking call on the IO dispatcher, parses with AppGson.CUSTOM and folds every
 * Exception into Failure. The results are still raw: mappers such as ClosingsDataMapper and
 * ContentMapper turn them into the app's models. baseUrl is read on each call, so it can be
 * switched between requests.
 */
package com.elnefen.magnumapi.network.magnum

import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.dewy.ChapteringDataResponse
import com.elnefen.magnumapi.network.dewy.PoliciesDataResponse
import com.elnefen.magnumapi.network.dewy.ResponseData
import com.elnefen.magnumapi.network.dewy.SearchHitsDataResponse
import com.elnefen.magnumapi.network.entities.ClosingsDataResponse
import com.elnefen.magnumapi.network.entities.StoriesDataResponse
import com.elnefen.magnumapi.network.entities.WidgetDataResponse
import com.elnefen.magnumapi.network.exception.ApiException
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.interceptor.MagnumHeaderInterceptor
import com.elnefen.magnumapi.network.mapContents
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.data.FeedData
import com.elnefen.magnumapi.network.model.frequency.FrequencyPlaylistData
import com.elnefen.magnumapi.network.model.frequency.FrequencyResponse
import com.elnefen.magnumapi.network.model.frequency.FrequencyVideoData
import com.elnefen.magnumapi.network.model.ott.PlaylistVodDataResponse
import com.elnefen.magnumapi.network.model.ott.SeasonsDataResponse
import com.elnefen.magnumapi.network.model.ott.ShowsDataResponse
import com.elnefen.magnumapi.network.model.ott.TabContentResponse
import com.elnefen.magnumapi.network.model.search.BrowseDataResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * The content API. Every request is a GET of {baseUrl}/{path} with the X-Platform header, answered
 * with JSON that AppGson.CUSTOM reads.
 */
class RemoteDataSource(var baseUrl: String, platformCodeHeader: String) {

    /**
     * As an internal var, the client can be replaced from within the module. Connecting waits up
     * to 10 s and reading up to 15 s, and the interceptor adds the platform header to every
     * request.
     */
    internal var client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(MagnumHeaderInterceptor(platformCodeHeader))
        .build()

    /** The units a feed can't show (unknown types) are left out. */
    suspend fun getFeed(type: String, params: Map<String, String>): ApiResult<FeedData> =
        get("feed/$type", FeedData::class.java, params).mapContents { it.copy(units = it.units.filterNotNull()) }

    /**
     * Returns raw JSON, which ContentMapper can turn into the matching Content subclass; getAuthor
     * does the same.
     */
    suspend fun getContent(coid: Int) = get("content/$coid", JsonElement::class.java)

    suspend fun getAuthor(uuid: String) = get("author/$uuid", JsonElement::class.java)

    suspend fun getStoriesFromAuthor(uuid: String) = get("author/$uuid/stories", StoriesDataResponse::class.java)

    /**
     * Every parameter goes out, so an empty types still sends "types=". For example, q "storm
     * warning" at page 2 becomes search?q=storm%20warning&page=2&types=.
     */
    suspend fun getSearchHits(q: String, page: Int, types: String) =
        get("search", SearchHitsDataResponse::class.java, mapOf("q" to q, "page" to "$page", "types" to types))

    suspend fun getHeader() = get("header", ResponseData::class.java)

    suspend fun getAppConfig() = get("appconfig", AppConfig::class.java)

    suspend fun getClosings() = get("closings", ClosingsDataResponse::class.java)

    suspend fun getWidget() = get("widget", WidgetDataResponse::class.java)

    suspend fun getFrequencyMain() = get("frequency/main", FrequencyResponse::class.java)

    suspend fun getFrequencyOriginals() = get("frequency/originals", FrequencyResponse::class.java)

    /**
     * A null pageSize sends only q, while a pageSize of 20 adds size=20.
     */
    suspend fun getFrequencySearch(query: String, pageSize: Int?) = get(
        "frequency/search", FrequencyResponse::class.java,
        if (pageSize == null) mapOf("q" to query) else mapOf("q" to query, "size" to "$pageSize")
    )

    suspend fun getFrequencyVideo(videoId: String) = get("frequency/video/$videoId", FrequencyVideoData::class.java)

    suspend fun getFrequencyPlaylist(playlistId: String) =
        get("frequency/playlist/$playlistId", FrequencyPlaylistData::class.java)

    suspend fun getChapteringInfo(query: String) = get("chaptering", ChapteringDataResponse::class.java, mapOf("q" to query))

    suspend fun getShowById(showId: String) = get("shows/$showId", ShowsDataResponse::class.java)

    suspend fun browseShows() = get("shows", BrowseDataResponse::class.java)

    suspend fun getSeasonsByShowId(showId: String) = get("shows/$showId/seasons", SeasonsDataResponse::class.java)

    suspend fun getPlaylistPerTab(tab: String) = get("playlists/$tab", PlaylistVodDataResponse::class.java)

    suspend fun getPolicies(type: String) = get("policies/$type", PoliciesDataResponse::class.java)

    suspend fun getHomeTabContent(platform: String) = get("tabs/home", TabContentResponse::class.java, mapOf("platform" to platform))

    suspend fun getNewsTabContent(platform: String) = get("tabs/news", TabContentResponse::class.java, mapOf("platform" to platform))

    /** A slow server gives ApiTimeoutException; any other fault, or an empty answer, ApiException. */
    private suspend fun <T> get(path: String, type: Class<T>, params: Map<String, String> = emptyMap()): ApiResult<T> =
        withContext(Dispatchers.IO) {
            try {
                // toHttpUrl throws IllegalArgumentException on a malformed baseUrl, which the
                // Exception branch turns into ApiException. addQueryParameter percent-encodes each
                // name and value.
                val url = "$baseUrl/$path".toHttpUrl().newBuilder()
                    .apply { params.forEach { (name, value) -> addQueryParameter(name, value) } }
                    .build()
                // execute blocks the thread, hence Dispatchers.IO. use closes the response even if
                // parsing throws.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body?.string()
                    // An error status fails with its code before any parsing, and the body read
                    // above is discarded.
                    if (!response.isSuccessful) {
                        Failure(ApiException("GET $path failed: HTTP ${response.code}"))
                    } else {
                        // A parse that yields null becomes a Failure, so Success never holds null.
                        AppGson.CUSTOM.fromJson(body, type)?.let { Success(it) }
                            ?: Failure(ApiException("GET $path gave no data"))
                    }
                }
            } catch (e: SocketTimeoutException) {
                // This branch comes before Exception because SocketTimeoutException is a subclass
                // of it; otherwise timeouts would come back as plain ApiException.
                Failure(ApiTimeoutException(e))
            } catch (e: Exception) {
                Failure(ApiException(e))
            }
        }
}
