/*
 * Captures a RequestBuilder's url, method, headers and body, and adds a random id and reassignable
 * retry metadata.
 */
package com.velsarix.android.http

import com.velsarix.android.PNHelpers

class Request(builder: RequestBuilder) {
    val id = PNHelpers.generateRandomString()
    var meta = RequestMeta()
    val url = builder.url
    val method = builder.method
    val headers = builder.headers
    val body = builder.body
}
