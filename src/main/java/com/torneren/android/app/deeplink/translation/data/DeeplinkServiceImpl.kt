/*
 * Builds Retrofit API instances over a supplied OkHttp client and base URL.
 */
package com.torneren.android.app.deeplink.translation.data

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class DeeplinkServiceImpl(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String,
) : DeeplinkService {

    /**
     * Builds a fresh Retrofit instance on each call.
     */
    override fun <T> createService(serviceClass: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
            .create(serviceClass)
    }

    companion object {
        fun createDefaultClient(): OkHttpClient {
            // Redirects are not followed, so the caller receives the 3xx response itself and can
            // read its Location header.
            return OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
        }
    }
}
