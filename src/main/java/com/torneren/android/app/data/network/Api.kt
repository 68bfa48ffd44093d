/*
 * A singleton that serves app data requests through one shared ApiService and implements several
 * repository interfaces over it. Most methods wrap a service call in executeSafely, and the
 * repository overrides convert the ApiResult to an Either with convertToHubResult. The service's
 * base URL is built from protocol, domain and station, first in init and again whenever an
 * ApiConfigEvent arrives. Content detail lookups go through an optional cache that is checked
 * before the network and filled with successful fetches.
 */
package com.torneren.android.app.data.network

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.ApiService
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.convertToHubResult
import com.elnefen.magnumapi.network.mapContents
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.data.ClosingsData
import com.elnefen.magnumapi.network.model.data.FeedData
import com.elnefen.magnumapi.network.model.data.HeaderAlertsData
import com.elnefen.magnumapi.network.model.data.SearchHitsData
import com.elnefen.magnumapi.network.model.data.WidgetData
import com.torneren.android.app.application.appconfig.sources.AppConfigSource
import com.torneren.android.app.data.local.ContentCache
import com.torneren.android.app.domain.ContentRepository
import com.torneren.android.app.support.events.ApiConfigEvent
import com.torneren.android.app.support.events.HTVEventBus.Companion.logEventReceived
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.feature_author_details.domain.AuthorRepository
import com.torneren.android.feature_closings.domain.ClosingsRepository
import com.torneren.android.feature_search.domain.SearchRepository
import com.torneren.android.feature_widget.data.WidgetRemoteDataSource
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe

class Api private constructor(
    private val apiService: ApiService,
    private val contentCache: ContentCache?,
) : AppConfigSource,
    ContentRepository,
    AuthorRepository,
    ClosingsRepository,
    SearchRepository,
    WidgetRemoteDataSource {

    companion object {
        const val API_BASE_PATH = "/api/v1/"

        private lateinit var INSTANCE: Api

        /**
         * Set only after the instance exists and its base URL is built, so getInstance fails with
         * a clear message instead of reading an unassigned lateinit.
         */
        var isInitialized: Boolean = false

        @JvmStatic
        fun init(api: ApiService, cache: ContentCache?, protocol: String, domain: String, station: String) {
            // Each call builds a new Api, which registers itself with the event bus, and replaces
            // the previous instance.
            INSTANCE = Api(api, cache)
            INSTANCE.buildBaseUri(protocol, domain, station)
            isInitialized = true
        }

        @JvmStatic
        fun getInstance(): Api {
            if (!isInitialized) {
                throw RuntimeException("Api must be initialized first")
            }
            return INSTANCE
        }
    }

    /**
     * Registration runs during construction, so config events can reach this instance as soon as
     * it exists.
     */
    init {
        // this gets the EventBus to call the @Subscribe methods in here, which otherwise won't get called.
        registerToEventBus()
    }

    @Subscribe
    fun onApiConfigEvent(event: ApiConfigEvent) {
        logEventReceived(this, event)

        // Overwrites the base URL on the shared service, so every later request uses the new
        // station or host.
        buildBaseUri(event.protocol, event.domain, event.station)
    }

    private fun buildBaseUri(protocol: String, domain: String, station: String) {
        // scheme://host/api/v1/station
        apiService.baseUrl = "$protocol$domain$API_BASE_PATH$station"
    }

    suspend fun getHeader(): ApiResult<HeaderAlertsData> = executeSafely {
        apiService.getHeader()
    }

    override suspend fun loadAppConfig(): Either<Throwable, AppConfig> =
        executeSafely {
            apiService.getAppConfig()
        }.convertToHubResult()

    suspend fun getFeed(type: String, params: Map<String, String>? = null): ApiResult<FeedData> = executeSafely {
        apiService.getFeed(type, params.orEmpty())
    }

    /**
     * The ids are sent comma-joined under "coids": [3, 7] becomes "3,7", and an empty list sends
     * an empty string.
     */
    override suspend fun getCustomFeed(coids: List<Int>): Either<Throwable, FeedData> =
        getFeed("customfeed", mapOf("coids" to coids.joinToString(",")))
            .convertToHubResult()

    /**
     * Being inline and reified, the cast is checked against the real T, so a cached or fetched
     * item of another Content type fails in the cast.
     */
    suspend inline fun <reified T : Content> getContent(coid: Int): ApiResult<T> =
        getContentFromCacheOrPut(coid)
            .mapContents { it as T }

    override suspend fun getContentDetails(coid: Int): Either<Throwable, DetailContent> =
        getContent<DetailContent>(coid)
            .convertToHubResult()

    override suspend fun getAuthor(uuid: String): Either<Throwable, Author> =
        executeSafely {
            apiService.getAuthor(uuid).mapContents { it }
        }.convertToHubResult()

    override suspend fun getSearchHits(q: String, page: Int): Either<Throwable, SearchHitsData> =
        executeSafely {
            apiService.getSearchHits(q, page)
        }.convertToHubResult()

    override suspend fun getClosings(): Either<Throwable, ClosingsData> =
        executeSafely {
            apiService.getClosings()
        }.convertToHubResult()

    override suspend fun getWidgetData(): Either<Throwable, WidgetData> =
        executeSafely {
            apiService.getWidgetData()
        }.convertToHubResult()

    /**
     * A cache hit returns Success without a network call. On a miss the content is fetched and
     * stored only when the result is Success. With no cache every call fetches.
     */
    suspend fun getContentFromCacheOrPut(coid: Int): ApiResult<Content> = executeSafely {
        contentCache?.getContent(coid)?.let { Success(it) } ?: apiService.getContent(coid).mapContents { it }.also { result ->
            if (result is Success) contentCache?.put(result.data)
        }
    }

}
