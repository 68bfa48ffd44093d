/*
 * Runs a Retrofit call and returns Either: Right holding the body, or Left holding the error.
 */
package com.torneren.android.api_utils

import com.elnefen.android.hub.Either
import retrofit2.HttpException
import retrofit2.Response

/** The station services' answer: its payload under "data". */
data class HTVServerResponse<T>(val data: T)

/** Runs a Retrofit call: the body of a successful answer, or the error (an HttpException for an error status). */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): Either<Throwable, T> = try {
    val response = call()
    val body = response.body()
    /**
     * A successful status with a null body also becomes Left, wrapped in an HttpException.
     */
    if (response.isSuccessful && body != null) Either.Right(body) else Either.Left(HttpException(response))
} catch (e: Exception) {
    Either.Left(e)
}
