/*
 * Exception types carried inside Failure results. Each is built from a message or from a cause;
 * with a cause, the cause's toString becomes the message.
 */
package com.elnefen.magnumapi.network.exception

open class ApiException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}

/** The server did not answer in time. */
class ApiTimeoutException(cause: Throwable) : ApiException(cause)

/** The weather API failed or answered with an error. */
class DewyApiException : ApiException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
