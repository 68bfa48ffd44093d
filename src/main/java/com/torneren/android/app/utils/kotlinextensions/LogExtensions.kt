/*
 * Wraps Timber logging at five levels in two forms: extensions on any receiver, tagged by the
 * receiver's class name through LOG_TAG, and top-level functions that take an explicit tag. Each
 * call sets a one-shot tag with Timber.tag right before logging.
 */
package com.torneren.android.app.utils.kotlinextensions

import timber.log.Timber

/**
 * The tag comes from LOG_TAG: inside class com.x.Foo it is "Foo", and inside Foo's companion
 * "com.x.Foo$Companion" also becomes "Foo".
 */
fun Any.v(msg: String) {
    Timber.tag(LOG_TAG).v(msg)
}

fun Any.d(msg: String) {
    Timber.tag(LOG_TAG).d(msg)
}

fun Any.i(msg: String) {
    Timber.tag(LOG_TAG).i(msg)
}

/**
 * A null throwable logs only the message.
 */
fun Any.w(msg: String, throwable: Throwable? = null) {
    Timber.tag(LOG_TAG).w(throwable, msg)
}

fun Any.e(msg: String, throwable: Throwable? = null) {
    Timber.tag(LOG_TAG).e(throwable, msg)
}

fun v(tag: String, msg: String) {
    Timber.tag(tag).v(msg)
}

fun d(tag: String, msg: String) {
    Timber.tag(tag).d(msg)
}

fun i(tag: String, msg: String) {
    Timber.tag(tag).i(msg)
}

fun w(tag: String, msg: String, throwable: Throwable? = null) {
    Timber.tag(tag).w(throwable, msg)
}

fun e(tag: String, msg: String, throwable: Throwable? = null) {
    Timber.tag(tag).e(throwable, msg)
}

/**
 * A two-argument call resolves here, not to the defaulted overload above, because Kotlin prefers
 * the candidate that needs no default values.
 */
fun w(tag: String, msg: String) {
    Timber.tag(tag).w(null as Throwable?, msg)
}

fun e(tag: String, msg: String) {
    Timber.tag(tag).e(null as Throwable?, msg)
}

// Simple class name of the receiver, without a trailing "$Companion"
val Any.LOG_TAG: String
    get() = this::class.java.name.removeSuffix("\$Companion").split(".").lastOrNull().orEmpty()
