/*
 * Collects the url, method, headers and body in place and hands them to Request through build(),
 * which reads whatever values are current at that moment.
 */
package com.velsarix.android.http

class RequestBuilder {
    var url = ""
    var method = HttpMethod.GET
    val headers = mutableMapOf<String, String?>()
    var body: RequestContent? = null

    /**
     * POST, PUT and PATCH with a null body throw IllegalStateException after the method has
     * already been assigned. Other methods accept a body or null.
     */
    fun setMethod(method: HttpMethod, body: RequestContent?): RequestBuilder {
        this.method = method
        if (listOf(HttpMethod.POST, HttpMethod.PUT, HttpMethod.PATCH).contains(method) && body == null) {
            throw IllegalStateException("${method.value} method should have request body")
        }
        this.body = body
        return this
    }

    fun addEventPriorityHeader() {
        val name = "X-Event-Priority"
        val value = "1"
        // Header names and values may only contain printable ASCII characters
        for (i in name.indices) {
            val c = name[i]
            require(c > '\u001f' && c < '\u007f') {
                String.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
            }
        }
        for (i in value.indices) {
            val c = value[i]
            require(c > '\u001f' && c < '\u007f') {
                String.format("Unexpected char %#04x at %d in %s value: %s", c.code, i, name, value)
            }
        }
        // Replaces any value already stored under this header name.
        this.headers[name] = value
    }

    fun build() = Request(this)
}
