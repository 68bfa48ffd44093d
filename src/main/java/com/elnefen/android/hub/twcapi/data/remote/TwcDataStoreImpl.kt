/*
 * Sends the four TWC alert subscription calls as JSON POSTs through Retrofit and reports each one
 * as a Boolean. Every public method wraps its TwcApi call in send. send runs the call, logs its
 * HTTP status and turns any thrown Exception into false. Callers therefore learn only success or
 * failure, and never see the response body.
 */
package com.elnefen.android.hub.twcapi.data.remote

import com.elnefen.android.hub.twcapi.TwcLogger
import com.elnefen.android.hub.twcapi.data.TwcDataStore
import com.elnefen.android.hub.twcapi.data.entity.LightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.StormRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterLightningRequestBody
import com.elnefen.android.hub.twcapi.data.entity.UnregisterStormRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The service's four calls; the paths are not given anywhere in the app, these are this file's own. */
internal interface TwcApi {
    /**
     * Because these return Response rather than the body, a 4xx or 5xx status arrives as a value
     * instead of as an exception.
     */
    @POST("v3/alerts/push/lightning/register")
    suspend fun registerLightning(@Body body: LightningRequestBody): Response<ResponseBody>

    @POST("v3/alerts/push/storm/register")
    suspend fun registerStorm(@Body body: StormRequestBody): Response<ResponseBody>

    @POST("v3/alerts/push/lightning/unregister")
    suspend fun unregisterLightning(@Body body: UnregisterLightningRequestBody): Response<ResponseBody>

    @POST("v3/alerts/push/storm/unregister")
    suspend fun unregisterStorm(@Body body: UnregisterStormRequestBody): Response<ResponseBody>
}

/** Sends the subscriptions to the TWC service; a failed call or an error status gives false. */
internal class TwcDataStoreImpl(baseUrl: String) : TwcDataStore {

    private val api: TwcApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TwcApi::class.java)

    override suspend fun registerLightning(body: LightningRequestBody) = send("registerLightning") { api.registerLightning(body) }

    override suspend fun registerStorm(body: StormRequestBody) = send("registerStorm") { api.registerStorm(body) }

    override suspend fun unregisterLightning(body: UnregisterLightningRequestBody) = send("unregisterLightning") { api.unregisterLightning(body) }

    override suspend fun unregisterStorm(body: UnregisterStormRequestBody) = send("unregisterStorm") { api.unregisterStorm(body) }

    /**
     * isSuccessful holds only for codes 200 to 299. A 204 gives true, while a 404 or 500 gives
     * false.
     */
    private suspend fun send(name: String, call: suspend () -> Response<ResponseBody>): Boolean =
        try {
            val response = call()
            TwcLogger.d("$name: HTTP ${response.code()}")
            response.isSuccessful
        } catch (e: Exception) {
            TwcLogger.e("$name failed", e)
            false
        }
}
