package com.elnefen.android.hub

/**
 * Tag is the simple class name; a companion object reports its outer class, e.g.
 * "com.x.Foo$Companion" becomes "Foo". split never returns an empty list, so the fallback is not
 * reached.
 */
val Any.LOG_TAG: String
    get() = javaClass.name.removeSuffix("\$Companion").split(".").lastOrNull() ?: ""

/**   Verbose log */
fun Any.v(msg: String) {
    println("$LOG_TAG V: $msg")
}
/**   Debug log */
fun Any.d(msg: String) {
    println("$LOG_TAG D: $msg")
}
/**   Info log */
fun Any.i(msg: String) {
    println("$LOG_TAG I: $msg")
}
/**   Warning log */
fun Any.w(msg: String, throwable: Throwable? = null) {
    println("$LOG_TAG W: $msg")
    // The stack trace goes to standard error, so it may interleave out of order with the println
    // line on standard out.
    throwable?.printStackTrace()
}
/**   Error log */
fun Any.e(msg: String, throwable: Throwable? = null) {
    println("$LOG_TAG E: $msg")
    throwable?.printStackTrace()
}

/**   Verbose log with custom tag */
fun v(tag: String?, msg: String) {
    println("$tag V: $msg")
}
/**   Debug log with custom tag */
fun d(tag: String?, msg: String) {
    println("$tag D: $msg")
}
/**   Info log with custom tag */
fun i(tag: String, msg: String) {
    println("$tag I: $msg")
}
/**   Warning log with custom tag */
fun w(tag: String, msg: String, throwable: Throwable? = null) {
    println("$tag W: $msg")
    throwable?.printStackTrace()
}
/**   Error log with custom tag */
fun e(tag: String, msg: String, throwable: Throwable? = null) {
    println("$tag E: $msg")
    throwable?.printStackTrace()
}

/**
 * Two-argument calls match this overload rather than the one with a defaulted throwable, so no
 * stack trace is printed here.
 */
fun w(tag: String, msg: String) {
    println("$tag W: $msg")
}

fun e(tag: String, msg: String) {
    println("$tag E: $msg")
}
