/*
 * Maps and unwraps ApiResult values, and converts them to and from the hub's Either, with Right
 * for success and Left for error.
 */
package com.elnefen.magnumapi.network

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.getError
import com.elnefen.android.hub.getValue
import com.elnefen.magnumapi.network.exception.ApiException

inline fun <T, R : Any> ApiResult<T>.mapContents(transform: (T) -> R?): ApiResult<R> {
    return when (this) {
        is Failure -> this
        is Success -> try {
            // A null from transform becomes a Failure, so the result never wraps null.
            transform(this.data)?.let { Success(it) }
                ?: Failure(ApiException("Couldn't apply transformation "))

        } catch (e: ApiException) {
            // Only ApiException is caught, and any other exception thrown by transform propagates.
            Failure(e)
        }
    }
}

fun <T> ApiResult<T>.getOrNull(): T? =
    when (this) {
        is Success -> this.data
        is Failure -> null
    }

fun <T> ApiResult<T>.convertToHubResult(): Either<Throwable, T> =
    when (this) {
        is Success -> Either.Right(this.data)
        is Failure -> Either.Left(this.error)
    }

fun <T> Either<Throwable, T>.convertToApiResult(): ApiResult<T> =
    when (this) {
        is Either.Right -> Success(this.getValue())
        is Either.Left -> Failure(ApiException(this.getError()))
    }
