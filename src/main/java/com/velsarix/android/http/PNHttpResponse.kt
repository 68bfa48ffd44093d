/*
 * Holds a sent request together with its status code, status text, headers and optional body.
 */
package com.velsarix.android.http

internal data class PNHttpResponse(
    val request: Request,
    val statusCode: Int,
    val status: String,
    val responseHeaders: Map<*, *>,
    val responseBody: ResponseBody?
)
