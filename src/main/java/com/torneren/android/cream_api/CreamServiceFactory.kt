/*
 * Builds a CreamService on the caller's OkHttpClient, with Gson turning JSON responses into
 * VideoRecommendation lists.
 */
package com.torneren.android.cream_api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each build call creates a new Retrofit instance and service; nothing is cached here.
 */
object CreamServiceFactory {
    /**
     * Every call is made with a full URL, so the base URL only satisfies Retrofit and is never
     * requested.
     */
    fun build(okHttpClient: OkHttpClient): CreamService =
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CreamService::class.java)
}
