/*
 * Builds a Retrofit implementation of interface T with Gson conversion and a logging OkHttp
 * interceptor; every call creates a new client and Retrofit.
 */
package com.torneren.android.app.data.network

import com.elnefen.magnumapi.network.interceptor.LogInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GenericService {
    inline fun <reified T : Any> createService(): T {
        val logging = LogInterceptor()
        val client = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
        val retrofit = Retrofit
            .Builder()
            .baseUrl("https://www.google.com")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        return retrofit.create(T::class.java)
    }
}
