/*
 * Retrofit service that sends a GET to a full URL given at call time.
 */
package com.torneren.android.app.deeplink.translation.data

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Requests an email redirect link as it is; the answer's Location header holds the real deeplink.
 */
interface DeeplinkApi {
    @GET
    suspend fun getRealDeeplinkUrl(@Url url: String): Response<ResponseBody>
}
