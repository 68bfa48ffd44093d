/*
 * Callback-based request contract; HttpClient implements it and reports outcomes through
 * completion or failure.
 */
package com.velsarix.android.http

/**
 * Sends a request; completion gets the body text, status code and ETag.
 */
interface HttpClientInterface {
    fun sendRequest(request: Request, completion: (String, Int, String?) -> Unit, failure: (Exception) -> Unit)
}
