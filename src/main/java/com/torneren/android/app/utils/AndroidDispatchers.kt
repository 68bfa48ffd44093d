/*
 * Maps ui, bg and io onto Main, Default and IO from kotlinx.coroutines.
 */
package com.torneren.android.app.utils

import com.elnefen.android.hub.CoroutineDispatcherProvider
import kotlinx.coroutines.Dispatchers

object AndroidDispatchers : CoroutineDispatcherProvider {
    override val ui = Dispatchers.Main
    override val bg = Dispatchers.Default
    override val io = Dispatchers.IO
}
