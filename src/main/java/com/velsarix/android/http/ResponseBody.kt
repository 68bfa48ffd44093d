/*
 * Wraps a response body already decoded to a string.
 */
package com.velsarix.android.http

class ResponseBody(
    val body: String
)
