/*
 * Callers branch on the sealed result. Failure uses Nothing, so it fits any ApiResult<T>.
 */
package com.elnefen.magnumapi.network

import com.elnefen.magnumapi.network.exception.ApiException

/** The outcome of an API call: [Success] with its data or [Failure] with its error. */
sealed class ApiResult<out T>

data class Success<out T>(val data: T) : ApiResult<T>()

data class Failure(val error: ApiException) : ApiResult<Nothing>()
