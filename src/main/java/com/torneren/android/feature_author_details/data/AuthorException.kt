/*
 * Sealed error type for author loading that separates failures reported by the API from exceptions
 * thrown during the call.
 */
package com.torneren.android.feature_author_details.data

import com.elnefen.magnumapi.network.exception.ApiException

sealed class AuthorException : Throwable() {

    class ApiFailure(val apiException: ApiException) : AuthorException()
    class NetworkError(override val cause: Throwable) : AuthorException()
}
