/*
 * Builds and sends the SDK's network requests: ad placement requests, plain GET requests, JSON
 * POSTs and web-view loads. An ad request goes through requestAd or prefetchAdWith, then
 * placeAdPlaceholder, which reserves the location and container in CoreCache. It then reaches
 * requestAdInternal, which holds requestMutex so placement requests run one at a time.
 * requestPlacements builds the placement URL from config, test settings, section cache values,
 * consent, options and custom targeting. The response is decoded into CoreAdData, which is cached
 * and passed to onSuccess. Every HTTP call uses the one lazily built client, so cookies are shared
 * through CoreSessionManager.cookieStorage.
 */
package com.sydalor.core

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Service for handling all network requests of the SDK
 */
object CoreRequestService {

    /**
     * Read once by scope when this object is created, and again by each call to request, which
     * builds a new scope every time.
     */
    internal var testDispatcher: CoroutineContext? by AtomicReference<CoroutineContext?>(null)
    /**
     * Cleared at the start of each ad request and set by requestPlacements to the full query URL
     * before it executes. The error reports in requestAdInternal use it, so a failure before the
     * URL is built reports an empty string.
     */
    var lastUrlUsed: String by AtomicReference("")
    private val scope = CoroutineScope(testDispatcher ?: Dispatchers.Default)
    /**
     * Held for the whole body of requestAdInternal, including the network call. Ad requests are
     * therefore handled strictly one after another, and lastUrlUsed belongs to the request in
     * progress.
     */
    private val requestMutex = Mutex()

    /**
     * Created on first use. CookieConfigInstaller points the cookie plugin at
     * CoreSessionManager.cookieStorage, so every request from this object reads and writes the
     * same cookie store.
     */
    private val httpClient: HttpClient by lazy {
        HttpClient {
            install(HttpCookies, CookieConfigInstaller)
        }
    }

    /**
     * Creates an ad request and places it in a cache
     */
    fun placeAdPlaceholder(request: AdRequest): Boolean {
        // Returns true only when the request was rejected as a duplicate and onFail has already
        // been called; callers must then stop. A request without a location or container skips the
        // check, registers nothing and gets false.
        if ((request.location != null) && (request.container != null)) {
            // Check if there is already a placeholder at this location
            val match = CoreCache.findPlacement(request.location, request.container, request.sectionUrl)

            if (match != null) {
                // There already is a placeholder at this cell so we need to stop it
                request.onFail(DuplicateRequestException(request.sectionUrl, request.location))
                // The existing placement is left untouched; only the new request fails.
                return true
            } else {
                // Registering the placeholder now makes a later request for the same location,
                // container and section hit the match branch above until removePlacement clears
                // it.
                val placeholder = CorePlaceholderAdWrapper()
                CoreCache.setPlacementPlaceholder(
                    request.sectionUrl, request.location, request.container, placeholder
                )
            }
        }

        return false
    }

    /**
     * Function to be called internally to create and make adRequest
     */
    private suspend fun requestPlacements(sectionUrl: String, options: Map<String, Any?>?): HttpResponse {
        // The session must exist before config and settings are read, because the request relies
        // on the session's cookies.
        CoreSessionManager.ensureSession()
        val config = CoreConfigService.getConfig()
        val baseURL = "https://adserver.example"
        // The path comes from config, and useDfp picks dfpPath over path. The host stays the same
        // either way.
        val url: String = if (CoreSettings.useDfp.value)
            baseURL + config.url.dfpPath
        else
            baseURL + config.url.path

        val coreHttpClient = httpClient

        val httpStatementBuilder = HttpRequestBuilder()
        httpStatementBuilder.apply {
            url(url)
        }

        // There are three cases. With test mode off, the section URL is sent. With test mode on
        // and no forced type, the config's test URL replaces it, using the DFP one when useDfp is
        // set. With a forced type, the section URL is kept and ntv_a and ntv_pl are added.
        var urlToUse = sectionUrl
        if (CoreSettings.testModeEnabled.value) {
            if (!CoreSettings.forceTestAdType) {
                if (CoreSettings.useDfp.value) {
                    urlToUse = config.dfpTestMode.url
                } else {
                    urlToUse = config.testAds.url
                }
            } else {
                // This reads config again instead of using the config fetched above.
                val pl = CoreConfigService.getConfig().testAds.placementId

                // Each ad type adds one ntv_a value from config. NO_FILL adds ntv_tp instead, and
                // any other type adds neither.
                when (CoreSettings.testAdType) {

                    CoreTestAdType.NATIVE -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.nativeAdId)
                    }
                    CoreTestAdType.DISPLAY -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.displayAdId)
                    }
                    CoreTestAdType.VIDEO_CLICK_TO_PLAY -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.videoClickToPlayAdId)
                    }
                    CoreTestAdType.VIDEO_SCROLL_TO_PLAY -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.videoScrollToPlayAdId)
                    }
                    CoreTestAdType.VIDEO_VAST_CLICK -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.videoVastClickAdId)
                    }
                    CoreTestAdType.VIDEO_VAST_SCROLL -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.videoVastScrollAdId)
                    }
                    CoreTestAdType.STANDARD_DISPLAY -> {
                        httpStatementBuilder.parameter("ntv_a", 527046)
                    }
                    CoreTestAdType.STORY -> {
                        httpStatementBuilder.parameter("ntv_a", config.testAds.storyAdId)
                    }
                    CoreTestAdType.NO_FILL -> {
                        // something that will return an error
                        httpStatementBuilder.parameter("ntv_tp","1")
                    }
                    else -> {
                        // Do nothing
                    }


                }

                // Added for every forced test type, NO_FILL included.
                httpStatementBuilder.parameter("ntv_pl", pl)
            }
        }
        httpStatementBuilder.parameter("ntv_url", urlToUse)


        // Get wrapper to compile URL params
        val wrapper = CoreCache.getSectionWrapper(sectionUrl)
        // A missing wrapper does not stop the request. The ctf, atf and avtf parameters are only
        // left out, and a warning is logged.
        if (wrapper != null) {
            // Each list is joined with commas, so values [3, 7] become ntv_ctf=3,7. An empty list
            // adds no parameter.
            if (wrapper.cache.ctfValues.size > 0) {
                httpStatementBuilder.apply {
                    parameter("ntv_ctf", wrapper.cache.ctfValues.joinToString(","))
                }
            }

            if (wrapper.cache.atfValues.size > 0) {
                httpStatementBuilder.apply {
                    parameter("ntv_atf", wrapper.cache.atfValues.joinToString(","))
                }
            }

            if (wrapper.cache.avtfValues.size > 0) {
                httpStatementBuilder.apply {
                    parameter("ntv_avtf", wrapper.cache.avtfValues.joinToString(","))
                }
            }
        } else {
            Log.warning("Could not find section for $sectionUrl. Please make sure you set your section delegate before calling NativoSDK methods.")
        }

        // We check if the user validated the IDFA and add it here
        if (CoreUtil.getPreference("ntvconsent") == "true") {
            // Added only when the stored preference is exactly the string "true".
            httpStatementBuilder.parameter("ntv_idfa_cookie", "1")
        }

        // Each consent entry becomes its own query parameter, under the key CoreConsentManager
        // gives it.
        for (entry in CoreConsentManager.consentParameters()) {
            httpStatementBuilder.parameter(entry.key, entry.value)
        }

        // Always sent, as 1 or 0.
        httpStatementBuilder.parameter("ntv_isi", if (CoreSettings.isiEnabled) "1" else "0")

        // Add custom targeting
        var ntvKvIncluded = false
        // In the options, a Map under ntv_kv is encoded with encodeParams. Strings and numbers are
        // added as they are. Any other value, such as a list, a Boolean or null, is dropped. Any
        // ntv_kv key still counts as included even if its value is dropped, and that suppresses
        // the section's customKv below.
        if (options != null) {

            for ((key, value) in options) {

                if (key == "ntv_kv") {
                    ntvKvIncluded = true
                }

                if (key == "ntv_kv" && value is Map<*, *>) {
                    httpStatementBuilder.apply {
                        parameter(key, encodeParams(value as Map<*, *>))
                    }
                } else if (value is String || value is Number) {
                    httpStatementBuilder.apply {
                        parameter(key, value)
                    }
                }
            }
        }

        // Section targeting is added after the options. Ktor's parameter appends, so a key set in
        // both places is sent with both values.
        CoreCache.getSectionWrapper(sectionUrl)?.let {
            it.cache.customTargeting?.let { customTargeting ->
                for ((key, value) in customTargeting) {

                    httpStatementBuilder.apply {
                        parameter(key, value)
                    }
                }
            }
        }
        // We only want to add a integration KV if there were no custom KVs given
        if (ntvKvIncluded == false) {
            // The section's customKv is used only when the options had no ntv_kv key. For example,
            // customKv {"a": "b"} becomes ntv_kv=a*b;.
            CoreCache.getSectionWrapper(sectionUrl)?.let {
                it.cache.customKv?.let { customKv ->
                    httpStatementBuilder.apply {
                        parameter("ntv_kv", encodeParams(customKv))
                    }
                }
            }
        }

        // Sent only when enableVAST is exactly false. A true or null value adds nothing.
        if (CoreConfigService.getConfig().enableVAST == false) {
            httpStatementBuilder.apply {
                parameter("ntv_vastenable", "0")
            }
        }

        // Fallback values are used when the app's bundle id or version cannot be read.
        val bundleId = CoreUtil.bundleId() ?: "com.example.sampleapp"
        val bundleVersion = CoreUtil.appVersion() ?: "1.0"

        httpStatementBuilder.apply {
            parameter("ntv_bundleid", bundleId)
            parameter("ntv_appv", bundleVersion)
            parameter("ntv_sdk", CoreUtil.sdkVersion())
        }

        // Recorded before execute, so a failure inside execute still reports the URL that was
        // tried.
        lastUrlUsed = httpStatementBuilder.url.buildString()

        // Ktor's header helper skips a null value, so without a session delegate no User-Agent is
        // set here.
        httpStatementBuilder.header(HttpHeaders.UserAgent, CoreSessionManager.sessionDelegate?.userAgent())

        httpStatementBuilder.method = HttpMethod.Get
        // Exceptions from execute are not caught here. They reach the catch around the call in
        // requestAdInternal.
        return HttpStatement(httpStatementBuilder, coreHttpClient).execute()
    }

    /**
     * Handles ad creation asynchronously
     */
    fun requestAd(
        sectionUrl: String,
        location: Int?,
        container: Any?,
        options: Map<String, Any?>?,
        onSuccess: (CoreAdData) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        // The caller returns at once. Waiting for config, the duplicate check and the request
        // itself all run on scope.
        val adRequest = AdRequest(sectionUrl, location, container, options, onSuccess, onFail)
        scope.launch {
            // The duplicate check waits for config, so placeholders are registered in the order
            // config-waiting coroutines resume.
            CoreConfigService.configLoaded.await()

            if (!placeAdPlaceholder(adRequest)) {

                // Launched separately so this coroutine ends here. requestAdInternal then waits on
                // requestMutex behind any ad request already running.
                scope.launch {
                    requestAdInternal(adRequest, adRequest.onFail, adRequest.onSuccess)
                }

            }

        }
    }

    /**
     * Prefetches an ad at a specified location in a section
     */
    fun prefetchAdWith(
        sectionUrl: String,
        location: Any?,
        container: Any?,
        options: Map<String, Any?>?,
        onSuccess: (CoreAdData) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        // Unlike requestAd, the duplicate check runs at once on the caller's thread, before config
        // has loaded.
        val adRequest = AdRequest(sectionUrl, location, container, options, onSuccess, onFail)

        if (placeAdPlaceholder(adRequest)) {
            return
        }

        scope.launch {

            try {
                CoreConfigService.configLoaded.await()
                val sectionWrapper = CoreCache.getSectionWrapper(sectionUrl)

                // A missing section only logs an error below, and neither callback is called.
                if (sectionWrapper != null) {
                    val prefetchOptions =
                        options?.toMutableMap() ?: mutableMapOf<String, Any?>()
                    prefetchOptions["ntv_api"] = "pre"

                    // The adRequest is queued regardless of the request limit
                    sectionWrapper.cache.prefetchRequests.add(adRequest)

                    // Past the limit, the request stays in prefetchRequests and nothing is sent
                    // from here.
                    if (sectionWrapper.cache.shouldRequestAd() == false) {
                        Log.debug("Prefetch limit hit. Queuing prefetch request for section: $sectionUrl, location: $location")
                        return@launch
                    }

                    // These wrappers take the request out of prefetchRequests before the caller's
                    // callback runs. If requestAdInternal returns without calling either one, as
                    // it does when a prefetched ad already exists, the request stays queued.
                    val dequingOnSuccess = { ad: CoreAdData ->
                        sectionWrapper.cache.prefetchRequests.remove(adRequest)
                        onSuccess.invoke(ad)
                    }
                    val dequingOnFail = { err: Throwable ->
                        sectionWrapper.cache.prefetchRequests.remove(adRequest)
                        onFail.invoke(err)
                    }

                    // A failure inside requestAdInternal happens in this child coroutine, so the
                    // catch below never sees it.
                    scope.launch {
                        requestAdInternal(adRequest, dequingOnFail, dequingOnSuccess)
                    }
                    return@launch
                }

                Log.error("Failed to prefetch ad for section $sectionUrl. Section hasn't been initialized, or Application Context was not given.")

            } catch (e: Throwable) {
                // This catches failures while waiting for config or working with the cache. It
                // reports them and passes the original exception to onFail.
                val compositeError =
                    CoreCompositeError(e, "Failed to prefetch ad", sectionUrl)
                CoreErrorReporting.report(compositeError)

                onFail.invoke(e)
            }
        }
    }

    /**
     * Makes an HTTP request and calls onResponse with the CoreResponse
     */
    fun request(url: String, onResponse: (CoreResponse) -> Unit) {
        // An empty URL returns at once, and onResponse is never called.
        if (url.isEmpty()) return

        // A new scope is made for each call, using testDispatcher if one is set at call time.
        val scope =
            CoroutineScope(testDispatcher ?: Dispatchers.Default) // Dispatchers.Default is the background dispatcher

        // Start an asynchronous task
        scope.launch {
            try {
                // This suspends until the connectivity flow emits its first value.
                val connected = ConnectivityStatus.connectivityState.first()
                if (!connected) {
                    // Offline
                    withContext(Dispatchers.Main) {
                        // Offline requests never reach the network. The callback gets
                        // CoreResponse.offline() on the main thread.
                        handleOffline(onResponse)
                    }
                    return@launch
                }
                val coreHttpClient = httpClient

                val httpStatementBuilder = HttpRequestBuilder()
                httpStatementBuilder.apply {
                    url(url)
                }
                val customParams: MutableMap<String, String>? = null

                customParams?.forEach { (key, value) ->
                    httpStatementBuilder.parameter(key, value)
                }

                httpStatementBuilder.header(HttpHeaders.UserAgent, CoreSessionManager.sessionDelegate?.userAgent())

                httpStatementBuilder.method = HttpMethod.Get
                val httpResponse = HttpStatement(httpStatementBuilder, coreHttpClient).execute()

                var stringResponse: String? = null
                // A missing Content-Type becomes an empty string, so the regex below fails and the
                // body is not read.
                val contentType = httpResponse.headers[HttpHeaders.ContentType] ?: ""
                try {
                    // The body is read as text only when the content type mentions text or
                    // javascript. For example, text/html or application/javascript is read, while
                    // application/json leaves stringResponse null.
                    if (Regex("(text|javascript)").containsMatchIn(contentType)) {
                        stringResponse = httpResponse.bodyAsText()
                    }
                } catch (e: Throwable) {
                    // A body that cannot be read is reported, skipping it when an equal error is
                    // already in reportedErrors. The response is still delivered, with a null
                    // string.
                    val compositeError = CoreCompositeError(e, "Failed to parse response", url)
                    if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                        CoreErrorReporting.report(compositeError)
                    }
                }
                withContext(Dispatchers.Main) {
                    // Handle response on main thread
                    handleResponse(onResponse, httpResponse, stringResponse)
                }
            } catch (e: Throwable) {
                // Mark the previous request as failed
                CoreSessionManager.prevReqFailed = true

                // Timeouts, unknown hosts and refused connections are treated as connectivity
                // problems and not reported. Every other error is.
                if (!(e is HttpRequestTimeoutException || e is UnknownHostException || e is ConnectException)) {
                    // Report error to server
                    val compositeError = CoreCompositeError(e, "Failed to make request", url)
                    if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                        CoreErrorReporting.report(compositeError)
                    }
                }
                // On failure the caller gets CoreResponse.failure() on the main thread.
                withContext(Dispatchers.Main) {
                    // Handle response on main thread
                    handleFailure(onResponse)
                }
            }
        }
    }

    /**
     * Makes an asynchronous 'POST' request to urlString with the configured header and body
     */
    private suspend fun postBody(
        urlString: String,
        body: Any,
    ): HttpResponse? {

        // Returns null without sending anything while the device is offline. Otherwise it returns
        // the response, and request errors propagate to the caller.
        if (!ConnectivityStatus.connectivityState.first()) return null

        val coreHttpClient = httpClient

        val httpStatementBuilder = HttpRequestBuilder()
        httpStatementBuilder.apply {
            url(urlString)
        }

        httpStatementBuilder.header(HttpHeaders.UserAgent, CoreSessionManager.sessionDelegate?.userAgent())

        httpStatementBuilder.apply {
            // The body is marked as JSON. How it is written depends on the client's body handling.
            contentType(ContentType.Application.Json)
        }

        httpStatementBuilder.setBody(body)
        httpStatementBuilder.method = HttpMethod.Post
        return HttpStatement(httpStatementBuilder, coreHttpClient).execute()
    }

    /**
     * dispatches request in main thread
     */
    fun requestWithWebViewFor(html: String) {
        // Runs on the main thread because loadWebRequest is handed to the session delegate.
        // Without a delegate nothing happens.
        val scope = CoroutineScope(Dispatchers.Main) // Main is the UI thread
        // Start an asynchronous task
        scope.launch {
            // Tasks that must be done in main thread go here
            try {
                CoreSessionManager.sessionDelegate?.let { delegate ->
                    delegate.loadWebRequest(html)
                }
            } catch (e: Throwable) {
                // The HTML itself is passed as the context string of the error report.
                val compositeError =
                    CoreCompositeError(
                        e,
                        "Failed to make web request",
                        html
                    )
                if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                    CoreErrorReporting.report(compositeError)
                }
            }
        }
    }

    /**
     * Encodes custom targeting parameters for URL
     */
    fun encodeParams(customTargeting: Map<*, *>): String {
        // Each entry becomes key*values; and entries are concatenated. For example, {"a": ["x",
        // "y"], "b": "z"} gives a*x,y;b*z;.
        val sb = StringBuilder()

        for ((keyRaw, valueRaw) in customTargeting.entries) {
            // Entries whose key is not a String are skipped.
            val key = keyRaw as? String ?: continue
            // Empty lists, and values that are neither a List nor a String, add nothing. List
            // elements use toString, so a null element is written as null.
            if ((valueRaw is List<*>) && (valueRaw.size > 0)) {
                sb.append("$key*")
                for (i in 0 until valueRaw.size) {
                    sb.append(valueRaw[i].toString())
                    if (i < valueRaw.size - 1) {
                        sb.append(",")
                    }
                }
                sb.append(";")
            } else if (valueRaw is String) {
                sb.append("$key*$valueRaw;")
            }
        }

        return sb.toString()
    }

    /**
     * Sequential ad creation
     */
    private suspend fun requestAdInternal(
        request: AdRequest,
        onFail: (Throwable) -> Unit,
        onSuccess: (CoreAdData) -> Unit
    ) {
        // Each exit inside this block releases the lock. Only one ad request at a time reaches the
        // checks and the network call.
        requestMutex.withLock {

            // A missing section fails at once with SectionNotFoundError. The placeholder from
            // placeAdPlaceholder is not removed on this path.
            val wrapper = CoreCache.getSectionWrapper(request.sectionUrl)
            if (wrapper == null) {
                onFail.invoke(SectionNotFoundError(request.sectionUrl))
                return
            }

            // If an ad is already prefetched here, the method returns without calling onSuccess or
            // onFail.
            if ((request.location != null) && (request.container != null)) {
                // Check if an ad has already been prefetched at this location
                val prefetch =
                    CoreCache.findPrefetchedAd(request.location, request.container, request.sectionUrl)
                if (prefetch != null && prefetch.coreAdData != null) {
                    // There already is an ad prefetched so we do nothing
                    Log.debug("Intercepted request in ${request.sectionUrl} with prefetched ad at location: ${request.location}")
                    return
                }
            }

            // When offline, the reserved placement is released so the location can be requested
            // again, and NetworkConnectionError is passed to onFail.
            if (!ConnectivityStatus.connectivityState.first()) {
                if ((request.location != null) && (request.container != null)) {
                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )
                }
                onFail.invoke(NetworkConnectionError(request.sectionUrl))
                return
            }

            val requestLocation = if (request.location != null) " at ${request.location}" else ""
            Log.debug("Requesting ad in section: ${request.sectionUrl}$requestLocation")

            // Cleared so an error from this request never shows the URL of the one before it.
            lastUrlUsed = ""

            // Any exception from requestPlacements lands here, including ones from ensureSession,
            // config loading or execute. The placement is released before onFail is called.
            val httpResponse = try {
                requestPlacements(request.sectionUrl, request.options)
            } catch (e: Exception) {
                if ((request.location != null) && (request.container != null)) {
                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )
                }
                onFail.invoke(e)

                // Connectivity errors are skipped here in the same way as in request.
                if (!(e is HttpRequestTimeoutException || e is UnknownHostException || e is ConnectException)) {
                    // Report error to server
                    val compositeError =
                        CoreCompositeError(
                            e,
                            "Failed to make ad request",
                            lastUrlUsed
                        )
                    if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                        CoreErrorReporting.report(compositeError)
                    }
                }
                // Mark the previous request as failed
                CoreSessionManager.prevReqFailed = true

                return
            }

            // A null body makes the cast throw, and the catch treats that the same as a decode
            // failure: it releases the placement, calls onFail and reports.
            val placementsResponse: CorePlacementsResponse = try {
                httpResponse.call.bodyNullable(
                    typeInfo<CorePlacementsResponse>()
                ) as CorePlacementsResponse
            } catch (e: Exception) {
                Log.debug("Failed to transform JSON", e)
                if ((request.location != null) && (request.container != null)) {
                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )
                }
                onFail.invoke(e)

                // Report error to server
                val compositeError =
                    CoreCompositeError(e, "Failed to transform JSON", lastUrlUsed)
                if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                    CoreErrorReporting.report(compositeError)
                }
                return
            }

            // The placements adJSON contains arrays if they are used. Return we only care about the first one
            val placement: CorePlacement? = placementsResponse.placements.firstOrNull()
            // An empty placements list is treated as an invalid section.
            if (placement == null) {
                if ((request.location != null) && (request.container != null)) {

                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )

                }
                onFail.invoke(InvalidSectionError(request.sectionUrl))
                return
            }

            // When there is no ad, the section is marked unavailable on the main thread.
            // NoFillError is passed on only when reporting is enabled and a location was given, so
            // otherwise no callback fires.
            if (placement.ad == null) {
                if ((request.location != null) && (request.container != null)) {
                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )
                }
                // No ad from server
                val sectionWrapper = CoreCache.getSectionWrapper(request.sectionUrl)
                withContext(Dispatchers.Main) { sectionWrapper?.setAdAvailable(false) }
                if (CoreSettings.shouldReportNoFill() && request.location != null) {
                    onFail.invoke(NoFillError(request.sectionUrl, request.location))
                }
                return
            }

            // Create CoreAdData and return to user
            try {
                // The ad is stamped with the request's location data, the placement id and the
                // creation time in epoch milliseconds. It is added to the cache before onSuccess
                // runs.
                val adData: CoreAdData =
                    CoreAdDataFactory().make(placement.ad)
                adData.sectionUrl = request.sectionUrl
                adData.location = request.location
                adData.container = request.container
                adData.placementId = placement.id
                adData.systemConfig = placementsResponse.systemConfig
                adData.createdAt = System.currentTimeMillis()
                // Add ad to cache
                CoreCache.addAd(adData, request.sectionUrl)

                // onSuccess runs inside this try. If it throws, the catch below releases the
                // placement and also calls onFail.
                onSuccess.invoke(adData)
            } catch (e: Exception) {
                Log.debug("Failed to create ad", e)

                if ((request.location != null) && (request.container != null)) {
                    CoreCache.removePlacement(
                        request.location,
                        request.container,
                        request.sectionUrl
                    )
                }
                onFail.invoke(e)

                val compositeError =
                    CoreCompositeError(
                        e,
                        "Failed to create ad",
                        lastUrlUsed
                    )
                if (!CoreErrorReporting.reportedErrors.contains(compositeError)) {
                    CoreErrorReporting.report(compositeError)
                }
                return
            }
        }
    }

    /**
     * This helper and the two below wrap the outcome in a CoreResponse and hand it to the
     * callback. request calls them on the main thread.
     */
    private fun handleOffline(callback: (CoreResponse) -> Unit) {
        val coreResponse = CoreResponse.offline()
        callback(coreResponse)
    }

    private fun handleFailure(callback: (CoreResponse) -> Unit) {
        val coreResponse = CoreResponse.failure()
        callback(coreResponse)
    }

    private fun handleResponse(
        callback: (CoreResponse) -> Unit,
        response: HttpResponse?,
        stringResponse: String?,
    ) {
        val coreResponse = CoreResponse(response, stringResponse)
        callback(coreResponse)
    }

}
