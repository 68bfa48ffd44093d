/*
 * Fetches zip-keyed weather over plain OkHttp, parses it with AppGson.SIMPLE and returns an
 * ApiResult instead of throwing. Calls may come before init, but answers go through a disk cache
 * only after init. baseUrl is read on every request, so changing it affects the next call.
 */
package com.elnefen.magnumapi.network.dewy

import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.elnefen.magnumapi.network.exception.DewyApiException
import com.elnefen.magnumapi.network.gson.AppGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * The weather API: GET {baseUrl}/simple/{zip}, /full/{zip} and /alerts/{zip}, each answering JSON.
 */
object DewyApi : WeatherDataGetter {
    /** One weather host serves every API mode. */
    var baseUrl = "http://localhost:8080/weather"

    private var client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** Keeps the answers in an HTTP cache of its own for each API mode under [cacheDir]. */
    fun init(cacheDir: File, apiMode: String) {
        // newBuilder keeps the timeouts. The cache holds up to 5L * 1024 * 1024 = 5,242,880 bytes,
        // stored for example in cacheDir/dewy-qa for an apiMode of "qa", so different modes don't
        // share cached answers.
        client = client.newBuilder().cache(Cache(File(cacheDir, "dewy-$apiMode"), 5L * 1024 * 1024)).build()
    }

    override suspend fun simple(zip: String): ApiResult<SimpleWeather> = get("simple/$zip", SimpleWeather::class.java)

    override suspend fun full(zip: String): ApiResult<FullWeather> = get("full/$zip", FullWeather::class.java)

    override suspend fun getAlerts(zip: String): ApiResult<WeatherAlerts> = get("alerts/$zip", WeatherAlerts::class.java)

    /**
     * execute blocks the thread, hence the IO dispatcher. use closes the response even when
     * parsing throws.
     */
    private suspend fun <T> get(path: String, type: Class<T>): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url("$baseUrl/$path").build()).execute().use { response ->
                val body = response.body?.string()
                // The body is read before the status test. An error status and an empty body both
                // give DewyApiException carrying the code.
                if (!response.isSuccessful || body.isNullOrEmpty()) {
                    Failure(DewyApiException("Weather request $path failed: HTTP ${response.code}"))
                } else {
                    Success(AppGson.SIMPLE.fromJson(body, type))
                }
            }
        } catch (e: SocketTimeoutException) {
            // This branch comes before Exception because SocketTimeoutException is a subclass of
            // it; otherwise timeouts would be wrapped as DewyApiException.
            Failure(ApiTimeoutException(e))
        } catch (e: Exception) {
            Failure(DewyApiException(e))
        }
    }
}
