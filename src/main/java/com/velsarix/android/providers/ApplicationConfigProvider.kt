/*
 * Supplies the application config, returning a non-stale cached copy from settings or else
 * fetching one over HTTP. load runs fetchConfig on the coroutine dispatcher, which is IO by
 * default. After a fetch, ConfigResponseHandler decodes and stores the response. ConfigIconHandler
 * then starts the icon download and hands the config to onLoad. A missing app key is reported
 * through onError and no request is sent.
 */
package com.velsarix.android.providers

import android.content.Context
import com.velsarix.android.PNSettingsManager
import com.velsarix.android.PNSharedPreferences
import com.velsarix.android.PushLogger
import com.torneren.android.app.R
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.http.HttpClient
import com.velsarix.android.http.HttpClientInterface
import com.velsarix.android.http.HttpMethod
import com.velsarix.android.http.RequestBuilder
import com.velsarix.android.models.PNApplicationConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ApplicationConfigProvider(
    val settingsManager: PNSettingsManager,
    httpClient: HttpClient,
    val context: Context,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Convenience constructor that fixes the dispatcher to Dispatchers.IO; the primary constructor
     * lets a different dispatcher be injected.
     */
    constructor(
        settingsManager: PNSettingsManager,
        httpClient: HttpClient,
        context: Context
    ) : this(
        settingsManager = settingsManager,
        httpClient = httpClient,
        context = context,
        coroutineDispatcher = Dispatchers.IO
    )

    private val httpClient: HttpClientInterface = httpClient

    fun load(onLoad: (app: PNApplicationConfig) -> Unit, onError: (error: Throwable) -> Unit) {
        // The job is launched in its own scope, not runBlocking's, so load returns without waiting
        // for fetchConfig. The callbacks then run on a dispatcher thread.
        runBlocking {
            CoroutineScope(coroutineDispatcher).launch {
                fetchConfig(onError, onLoad)
            }
        }
    }

    fun cachedConfig(): PNApplicationConfig? {
        return settingsManager.getAppConfig()
    }

    private fun fetchConfig(onError: (Throwable) -> Unit, onSuccess: (PNApplicationConfig) -> Unit) {
        val cachedConfig = cachedConfig()
        // A present, non-stale cached config is returned directly, with no network access and no
        // icon download.
        if (cachedConfig != null && !cachedConfig.isStale()) {
            onSuccess(cachedConfig)
        } else {
            if (cachedConfig != null && cachedConfig.isStale()) {
                PushLogger.logger.verbose("Cached Application Config is stale")
            }
            val latestVersion = cachedConfig?.originVersion
            val iconHandler = ConfigIconHandler(this, onSuccess)
            // The app key read from the settings store becomes part of the request path, so it
            // must be present before any request is built.
            val appKey = PNSharedPreferences.getString(settingsManager.store, PNSettingsKey.APP_ID.key)
            if (appKey == null) {
                onError(Error("AppKey is null"))
                return
            }
            val request = RequestBuilder().apply {
                setMethod(HttpMethod.GET, null)
                // Example: with app key abc the URL is the configured host followed by
                // /domain-settings/abc/native/android/config. The takeIf branch always yields
                // /config because the literal is not blank.
                url = context.getString(R.string.velsarix_config_host) + "/domain-settings/" +
                    appKey + "/native/android" + "config".takeIf { it.isNotBlank() }?.run {
                    "/$this"
                }.orEmpty()
            }.build()
            val responseHandler = ConfigResponseHandler(this, iconHandler)
            httpClient.sendRequest(request, responseHandler, onError)
        }
    }

}
