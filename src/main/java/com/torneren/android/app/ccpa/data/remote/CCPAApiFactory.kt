package com.torneren.android.app.ccpa.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the cloud function client; each call names its full URL, so the base URL is a placeholder. */
class CCPAApiFactory(private val okHttpClient: OkHttpClient) {
    fun build(): CCPACloudFunctionApi = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CCPACloudFunctionApi::class.java)
}
