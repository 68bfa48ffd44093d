package com.torneren.android.app.data.network

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.error
import com.elnefen.android.hub.value
import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.exception.ApiException
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Runs the call on the given context and wraps any thrown error in a Failure
 */
suspend fun <T> Api.executeSafely(
    context: CoroutineContext = Dispatchers.IO,
    block: (suspend () -> ApiResult<T>)
): ApiResult<T> {
    // Any Throwable except cancellation, from the block or from switching context, becomes a
    // Failure. Failures the block returns pass through unchanged.
    return try {
        withContext(context) {
            block()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Timber.tag(LOG_TAG).w(e, "Api Error")

        // The caught error is wrapped in ApiException, so callers see one exception type.
        Failure(ApiException(e))
    }
}

/**
 * Converts an Either to an API result
 */
fun <T> Either<Throwable, T>.convertToApiResult(): ApiResult<T> =
    when (this) {
        is Either.Right -> Success(value)
        is Either.Left -> Failure(ApiException(error))
    }

/**
 * Returns the data of a Success or throws the error of a Failure
 */
fun <T> ApiResult<T>.getDataOrThrow(): T =
    when (this) {
        is Success -> data
        is Failure -> throw error
    }
