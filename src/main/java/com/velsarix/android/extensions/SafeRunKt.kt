package com.velsarix.android.extensions

/**
 * Runs [block], returning its result, or `null` if it throws anything (including errors).
 */
internal inline fun <T> runOrNull(block: () -> T): T? =
    try { block() } catch (throwable: Throwable) { null }
