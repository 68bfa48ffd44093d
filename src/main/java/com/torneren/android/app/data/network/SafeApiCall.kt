/*
 * Turns a suspending call's result into Right and a thrown Exception into Left; an Error thrown by
 * the call still propagates.
 */
package com.torneren.android.app.data.network

import com.elnefen.android.hub.Either

/** Runs [call]; what it throws comes back as the Left side instead. */
suspend fun <T> safeApiCall(call: suspend () -> T): Either<Throwable, T> =
    try {
        Either.Right(call())
    } catch (e: Exception) {
        Either.Left(e)
    }
