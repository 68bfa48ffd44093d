/*
 * Runs ConnectionChecker's host lookup on the provider's io dispatcher, so callers on any
 * dispatcher get true when at least one regular host resolves.
 */
package com.torneren.android.api_utils.connectivity

import com.elnefen.android.hub.CoroutineDispatcherProvider
import kotlinx.coroutines.withContext

public class CheckInternetConnection(
    private val dispatchers: CoroutineDispatcherProvider,
    private val connectionChecker: ConnectionChecker
) {
    public suspend fun execute(): Boolean =
        withContext(dispatchers.io) {
            connectionChecker.canReachRegularHosts()
        }
}
