/*
 * Declares the three dispatchers that coroutine code is given.
 */
package com.elnefen.android.hub

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the app runs its coroutines on; injected so that tests can swap them. */
interface CoroutineDispatcherProvider {
    val ui: CoroutineDispatcher
    val bg: CoroutineDispatcher
    val io: CoroutineDispatcher
}
