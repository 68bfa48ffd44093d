/*
 * HTTP verbs; value is the exact method string HttpClient sets on connections.
 */
package com.velsarix.android.http

enum class HttpMethod(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH"),
}
