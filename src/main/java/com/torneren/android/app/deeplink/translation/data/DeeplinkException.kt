package com.torneren.android.app.deeplink.translation.data

/**
 * Errors returned by [DeeplinkRemoteDataSource]
 */
sealed class DeeplinkException : Throwable() {
    /**
     * No 'Location' header in response
     */
    class MissingLocationHeader : DeeplinkException()

    /**
     * Invalid response code. Only 3xx codes expected
     * @param code HTTP response code
     */
    data class InvalidResponse(val code: Int) : DeeplinkException()

    /**
     * Non processed exception
     * @param cause original cause exception
     */
    data class NetworkError(override val cause: Throwable) : DeeplinkException()
}
