/*
 * Serves app data requests by sending each one through checkBaseUrlAndRun, which returns a Failure
 * without calling the remote source while its base URL is empty, and logs any Failure the request
 * produces. Most methods forward to RemoteDataSource and, where a mapper exists, convert the raw
 * response with mapContents. Others return the response unchanged. Weather is fetched through the
 * WeatherDataGetter for the zip that activeZipProvider returns at call time, and a failed lookup
 * becomes null rather than failing the request. Construction registers the zip provider and
 * weather getter on ApiMappable, so baseUrl must be assigned before any request can succeed.
 */
package com.elnefen.magnumapi.network

import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.dewy.ChapteringDataResponse
import com.elnefen.magnumapi.network.dewy.DewyApi
import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.dewy.PoliciesDataResponse
import com.elnefen.magnumapi.network.dewy.SimpleWeather
import com.elnefen.magnumapi.network.exception.ApiException
import com.elnefen.magnumapi.network.magnum.RemoteDataSource
import com.elnefen.magnumapi.network.mappers.ClosingsDataMapper
import com.elnefen.magnumapi.network.mappers.ContentMapper
import com.elnefen.magnumapi.network.mappers.HeaderMapper
import com.elnefen.magnumapi.network.mappers.SearchHitsDataMapper
import com.elnefen.magnumapi.network.mappers.StoriesDataMapper
import com.elnefen.magnumapi.network.mappers.WidgetDataMapper
import com.elnefen.magnumapi.network.mappers.frequency.FrequencyMainDataMapper
import com.elnefen.magnumapi.network.mappers.frequency.FrequencyOriginalsDataMapper
import com.elnefen.magnumapi.network.mappers.frequency.SearchFrequencyDataMapper
import com.elnefen.magnumapi.network.model.ApiMappable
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope

/**
 * activeZipProvider is called on every weather lookup rather than once, so a change of zip takes
 * effect on the next request without rebuilding this object.
 */
class ApiServiceImpl(
    override val activeZipProvider: () -> String,
    private val platformCodeHeader: String,
    private var weatherDataGetter: WeatherDataGetter = DewyApi
) : ApiService {

    /**
     * Registered on ApiMappable during construction, so both values are in place before any
     * request made through this instance.
     */
    init {
        ApiMappable.setActiveZipProvider(activeZipProvider)
        ApiMappable.setWeatherDataGetter(weatherDataGetter)
    }

    /**
     * Created on first access with whatever baseUrl holds then; if that is the empty default,
     * requests keep failing until baseUrl is assigned.
     */
    internal val remoteDataSource: RemoteDataSource by lazy {
        RemoteDataSource(baseUrl, platformCodeHeader)
    }

    /**
     * Stays empty until assigned, and while it is empty checkBaseUrlAndRun turns every request
     * into a Failure.
     */
    override var baseUrl: String = ""
        set(value) {
            // The field is written before remoteDataSource is touched, so if this assignment is
            // the first access, the lazy initializer already reads the new URL.
            field = value
            remoteDataSource.baseUrl = value
        }

    override suspend fun getFeed(
        type: String,
        params: Map<String, String>
    ): ApiResult<FeedData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getFeed(type, params)
        }
    }

    /**
     * Both lookups run at the same time, and a flag set to false completes at once with null; for
     * example, (true, false) yields (simple weather or null, null). Under supervisorScope an
     * exception thrown in one child does not cancel the other, but awaiting that child still
     * rethrows it.
     */
    internal suspend fun getNecessaryWeatherData(
        needSimpleWeather: Boolean,
        needFullWeather: Boolean
    ): Pair<SimpleWeather?, FullWeather.BodyResponse?> = supervisorScope {
        val simpleWeather = async { if (needSimpleWeather) getSimpleWeatherInfo() else null }
        val fullWeather = async { if (needFullWeather) getFullWeatherInfo() else null }
        simpleWeather.await() to fullWeather.await()
    }

    /**
     * Success results pass through untouched; only a Failure has its error's stack trace printed.
     */
    private fun logIfIsFailure(result: ApiResult<Any?>) {
        if (result is Failure) result.error.printStackTrace()
    }

    override suspend fun getContent(coid: Int): ApiResult<Content?> {
        return checkBaseUrlAndRun {
            // The mapper's result is nullable, so a Success can still carry null content.
            remoteDataSource.getContent(coid).mapContents { ContentMapper.map(it) }
        }
    }

    override suspend fun getAuthor(uuid: String): ApiResult<Author?> {
        return checkBaseUrlAndRun {
            // Any mapped content that is not an Author is replaced by null through takeIf, and the
            // cast to Author? then accepts null, so a non-author response gives Success with null.
            remoteDataSource.getAuthor(uuid).mapContents {
                ContentMapper.map(it)?.takeIf { content -> content is Author } as Author?
            }
        }
    }

    override suspend fun getSearchHits(
        q: String,
        page: Int,
        types: String
    ): ApiResult<SearchHitsData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getSearchHits(q, page, types).mapContents {
                SearchHitsDataMapper().map(it)
            }
        }
    }

    /**
     * The weather and header calls run concurrently inside the scope that checkBaseUrlAndRun
     * provides. Weather becomes null on failure, so the header is still mapped, with no weather,
     * instead of the request failing.
     */
    override suspend fun getHeader(): ApiResult<HeaderAlertsData> = checkBaseUrlAndRun {
        val weatherCall = async { getSimpleWeatherInfo() }
        val apiCall = async { remoteDataSource.getHeader() }
        val weather = weatherCall.await()
        apiCall.await().mapContents { HeaderMapper(weather).map(it) }
    }

    override suspend fun getAppConfig(): ApiResult<AppConfig> {
        return checkBaseUrlAndRun {
            remoteDataSource.getAppConfig()
        }
    }

    override suspend fun getClosings(): ApiResult<ClosingsData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getClosings().mapContents { ClosingsDataMapper().map(it) }
        }
    }

    override suspend fun getStories(authorUuid: String): ApiResult<StoriesData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getStoriesFromAuthor(authorUuid).mapContents { StoriesDataMapper().map(it) }
        }
    }

    override suspend fun getWidgetData(): ApiResult<WidgetData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getWidget().mapContents { WidgetDataMapper.map(it) }
        }
    }

    override suspend fun getFrequencyMain(): ApiResult<FrequencyData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getFrequencyMain().mapContents { FrequencyMainDataMapper().map(it) }
        }
    }

    override suspend fun getFrequencyOnDemand(): ApiResult<FrequencyOnDemandData> {
        return checkBaseUrlAndRun {
            // On-demand data is read from the originals endpoint and converted by the originals
            // mapper.
            remoteDataSource.getFrequencyOriginals().mapContents { FrequencyOriginalsDataMapper().map(it) }
        }
    }

    override suspend fun getFrequencySearch(
        query: String,
        pageSize: Int?
    ): ApiResult<SearchFrequencyData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getFrequencySearch(query, pageSize).mapContents {
                SearchFrequencyDataMapper().map(it)
            }
        }
    }

    override suspend fun getFrequencyVideo(videoId: String): ApiResult<FrequencyVideoData> {
        return checkBaseUrlAndRun {
            // Returned as received, with no mapping step; the same holds for the other
            // pass-through methods below.
            remoteDataSource.getFrequencyVideo(videoId)
        }
    }

    override suspend fun getFrequencyPlaylist(playlistId: String): ApiResult<FrequencyPlaylistData> {
        return checkBaseUrlAndRun {
            remoteDataSource.getFrequencyPlaylist(playlistId)
        }
    }

    /**
     * Never returns a Failure: a failed lookup is printed with its zip and stack trace and becomes
     * null, which callers treat as having no weather.
     */
    internal suspend fun getSimpleWeatherInfo(): SimpleWeather? {
        val zip = activeZipProvider()
        return when (val result = weatherDataGetter.simple(zip)) {
            is Success -> result.data.also {
                println("$LOG_TAG D: getSimpleWeatherInfo() for zip $zip success")
            }
            is Failure -> null.also {
                println("$LOG_TAG W: getSimpleWeatherInfo() for zip $zip failed")
                result.error.printStackTrace()
            }
        }
    }

    internal suspend fun getFullWeatherInfo(): FullWeather.BodyResponse? {
        val zip = activeZipProvider()
        return when (val result = weatherDataGetter.full(zip)) {
            is Success -> result.data.data.also {
                println("$LOG_TAG D: getFullWeatherInfo() for zip $zip success")
            }
            is Failure -> null.also {
                println("$LOG_TAG W: getFullWeatherInfo() for zip $zip failed")
                result.error.printStackTrace()
            }
        }
    }

    override suspend fun getChapteringInfo(query: String): ApiResult<ChapteringDataResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getChapteringInfo(query)
        }
    }

    override suspend fun getShowById(showId: String): ApiResult<ShowsDataResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getShowById(showId)
        }
    }

    override suspend fun browseShows(): ApiResult<BrowseDataResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.browseShows()
        }
    }

    override suspend fun getSeasonByShowId(showId: String): ApiResult<SeasonsDataResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getSeasonsByShowId(showId)
        }
    }

    override suspend fun getPlaylistPerTab(tab: String): ApiResult<PlaylistVodDataResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getPlaylistPerTab(tab)
        }
    }

    override suspend fun getPolicies(
        type: String
    ): ApiResult<PoliciesDataResponse> = checkBaseUrlAndRun {
        remoteDataSource.getPolicies(type)
    }

    override suspend fun getHomeTabContent(platform: String): ApiResult<TabContentResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getHomeTabContent(platform)
        }
    }

    override suspend fun getNewsTabContent(platform: String): ApiResult<TabContentResponse> {
        return checkBaseUrlAndRun {
            remoteDataSource.getNewsTabContent(platform)
        }
    }

    /**
     * coroutineScope gives the block a CoroutineScope receiver, which lets callers such as
     * getHeader start parallel work with async. The check reads the URL held by remoteDataSource,
     * so reaching it also creates that source if it does not exist yet.
     */
    private suspend fun <T> checkBaseUrlAndRun(
        block: suspend CoroutineScope.() -> ApiResult<T>
    ): ApiResult<T> = coroutineScope {
        // With an empty URL the block never runs; the caller gets a Failure holding an
        // ApiException, and its stack trace is printed.
        if (remoteDataSource.baseUrl.isEmpty()) {
            val exception = ApiException("Base URL not initialized")
            println("${this@ApiServiceImpl.LOG_TAG} E: Api request failed")
            exception.printStackTrace()
            return@coroutineScope Failure(exception)
        }
        // The block's result is returned as it is; any Failure is only logged here, not retried or
        // changed.
        block().also { logIfIsFailure(it) }
    }
}
