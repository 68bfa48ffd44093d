package com.velsarix.android.extensions

/**
 * Runs [block], returning its result, or `null` if it throws anything (including errors).
 */
inline fun <T> runOrNull(block: () -> T): T? =
    try { block() } catch (throwable: Throwable) { null }
