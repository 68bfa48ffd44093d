package com.elnefen.android.hub.androidutils.miscellaneous

import timber.log.Timber

val Any.LOG_TAG: String
    get() = javaClass.name.removeSuffix("\$Companion").split(".").lastOrNull() ?: ""

/**   Verbose log */
fun Any.v(msg: String) {
    // Timber's tag applies only to the next log call on this thread, so it must be set right
    // before each call.
    Timber.tag(LOG_TAG)
    Timber.v(msg)
}
/**   Debug log */
fun Any.d(msg: String) {
    Timber.tag(LOG_TAG)
    Timber.d(msg)
}
/**   Info log */
fun Any.i(msg: String) {
    Timber.tag(LOG_TAG)
    Timber.i(msg)
}
/**   Warning log */
fun Any.w(msg: String, throwable: Throwable? = null) {
    Timber.tag(LOG_TAG)
    Timber.w(throwable, msg)
}
/**   Error log */
fun Any.e(msg: String, throwable: Throwable? = null) {
    Timber.tag(LOG_TAG)
    Timber.e(throwable, msg)
}

/**   Verbose log with custom tag */
fun v(tag: String, msg: String) {
    Timber.tag(tag)
    Timber.v(msg)
}
/**   Debug log with custom tag */
fun d(tag: String, msg: String) {
    Timber.tag(tag)
    Timber.d(msg)
}
/**   Info log with custom tag */
fun i(tag: String, msg: String) {
    Timber.tag(tag)
    Timber.i(msg)
}
/**   Warning log with custom tag */
fun w(tag: String, msg: String, throwable: Throwable? = null) {
    Timber.tag(tag)
    Timber.w(throwable, msg)
}
/**   Error log with custom tag */
fun e(tag: String, msg: String, throwable: Throwable? = null) {
    Timber.tag(tag)
    Timber.e(throwable, msg)
}

fun w(tag: String, msg: String) {
    Timber.tag(tag)
    // The cast selects the Throwable overload; without it, a null first argument is ambiguous
    // between the overloads.
    Timber.w(null as Throwable?, msg)
}

fun e(tag: String, msg: String) {
    Timber.tag(tag)
    // Same cast as for w, picking the overload that takes a nullable Throwable.
    Timber.e(null as Throwable?, msg)
}
