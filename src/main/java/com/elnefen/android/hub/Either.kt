/*
 * Models a result as either an error or a value, with combinators that act on the value and pass
 * an error through unchanged. onSuccess and onFailure run a side effect and return the same
 * object, so they chain. map and flatMap transform the value, and mapCatching also turns a thrown
 * exception into a Left. makeSafe and waitUntilNotNull are standalone helpers for null-bearing
 * lists and polled values.
 */
package com.elnefen.android.hub

import kotlinx.coroutines.delay

/** The outcome of a call: [Left] holds its error, [Right] its value. */
sealed class Either<out L, out R> {
    class Left<out L>(val left: L) : Either<L, Nothing>() {
        override fun toString() = "Left($left)"
    }

    class Right<out R>(val right: R) : Either<Nothing, R>() {
        override fun toString() = "Right($right)"
    }

    /**
     * A Left gives null, and so does a Right holding null.
     */
    fun rightOrNull(): R? = (this as? Right)?.right
}

val <L> Either.Left<L>.error: L get() = left

val <R> Either.Right<R>.value: R get() = right

/**
 * Without the JvmName, this function and the error property would both compile to getError on the
 * JVM and clash.
 */
@JvmName("errorOf")
fun <L> Either.Left<L>.getError(): L = left

@JvmName("valueOf")
fun <R> Either.Right<R>.getValue(): R = right

inline fun <L, R> Either<L, R>.onSuccess(action: (R) -> Unit): Either<L, R> {
    if (this is Either.Right) action(right)
    return this
}

inline fun <L, R> Either<L, R>.onFailure(action: (L) -> Unit): Either<L, R> {
    if (this is Either.Left) action(left)
    return this
}

/**
 * A Left is returned as the same object, which its Nothing value type lets stand as Either<L, T>.
 */
inline fun <L, R, T> Either<L, R>.map(transform: (R) -> T): Either<L, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> Either.Right(transform(right))
}

inline fun <L, R, T> Either<L, R>.flatMap(transform: (R) -> Either<L, T>): Either<L, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> transform(right)
}

/** Like [map], but an exception thrown by [transform] becomes a [Either.Left]. */
inline fun <R, T> Either<Throwable, R>.mapCatching(transform: (R) -> T): Either<Throwable, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> try {
        Either.Right(transform(right))
    } catch (e: Exception) {
        Either.Left(e)
    }
}

/** The list without its null elements; an empty list for null. */
fun <T : Any> List<T?>?.makeSafe(): List<T> = this?.filterNotNull() ?: emptyList()

/** Polls [producer] until it gives a value or [timeout] milliseconds have passed; then null. */
suspend fun <T : Any> waitUntilNotNull(timeout: Long, producer: suspend () -> T?): T? {
    // producer always runs at least once, even with a timeout of 0. With a timeout of 250, it runs
    // at about 0, 100, 200 and 300 ms, and null is returned only after the fourth try.
    val end = System.currentTimeMillis() + timeout
    while (true) {
        producer()?.let { return it }
        if (System.currentTimeMillis() >= end) return null
        delay(POLL_INTERVAL_MS)
    }
}

private const val POLL_INTERVAL_MS = 100L
