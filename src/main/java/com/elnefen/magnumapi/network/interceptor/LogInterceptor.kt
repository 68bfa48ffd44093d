/*
 * Delegates each intercepted call to an OkHttp logging interceptor that prints every log line to
 * standard output with a fixed prefix.
 */
package com.elnefen.magnumapi.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logging interceptor.
 * @see [HttpLoggingInterceptor]
 */
@Deprecated(message = "Use the version from the api-utils module.")
class LogInterceptor : Interceptor {

    private fun getInstance(): Interceptor {
        val logInterceptor = HttpLoggingInterceptor { message ->
            println("HTTPLogInterceptor D: $message")
        }
        // BODY level logs request and response lines, headers and full bodies.
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return logInterceptor
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return getInstance().intercept(chain)
    }
}
