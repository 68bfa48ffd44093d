/*
 * Adds an X-Platform header holding the given value to each outgoing request, then sends the
 * rebuilt request down the chain.
 */
package com.elnefen.magnumapi.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class MagnumHeaderInterceptor(private val platformCodeHeader: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        with(chain.request()) {
            newBuilder()
                .addHeader("X-Platform", platformCodeHeader)
                .method(method, body)
                .build()
        }
    )
}
