/*
 * Guesses whether an ad blocker is active by comparing name lookups. execute moves to the io
 * dispatcher, then verifyAdBlockerPresence asks ConnectionChecker whether any regular host
 * resolves, and only if one does it runs canReachAdHosts over the ad host list. canReachAdHosts
 * counts ad hosts that failed to resolve or resolved to a local address, and any such host makes
 * the result true. When no regular host resolves the answer is false, because a failed ad lookup
 * would then say nothing about blocking.
 */
package com.torneren.android.api_utils.connectivity.adblock

import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.elnefen.android.hub.LOG_TAG
import com.torneren.android.api_utils.connectivity.ConnectionChecker
import com.torneren.android.api_utils.connectivity.hostsThatShouldBeBlockedByAdBlock
import java.net.InetAddress
import kotlinx.coroutines.withContext

public class CheckAdBlockViaHostsAddresses(
    private val dispatchers: CoroutineDispatcherProvider,
    private val connectionChecker: ConnectionChecker
) : CheckAdBlock {
    /**
     * Performs network lookups, so the work is moved to the IO dispatcher.
     */
    override suspend fun execute(): Boolean =
        withContext(dispatchers.io) {
            verifyAdBlockerPresence()
        }

    /**
     * This is not 100% precise, but it will do as a first approach.
     */
    private fun verifyAdBlockerPresence(): Boolean =
        if (connectionChecker.canReachRegularHosts()) {
            // regular hosts are reachable, so check what happens with the ad hosts
            if (canReachAdHosts()) {
                println("$LOG_TAG D: Internet seems usable but ad hosts were blocked. Possible ad blocker.")
                true
            } else {
                println("$LOG_TAG D: Looks like there's internet connection and no ad hosts were blocked.")
                false
            }
        } else {
            println("$LOG_TAG D: Looks like there's no internet connection. Not certain about presence of adblockers")
            false
        }

    private fun canReachAdHosts(): Boolean {
        // mapNotNull drops ad hosts whose lookup failed, so those count as blocked in the
        // subtraction below.
        val adHostsInetAddresses = hostsThatShouldBeBlockedByAdBlock.mapNotNull { connectionChecker.getAddress(it) }
        val addressesThatReachedHost =
            mutableListOf<InetAddress>()
                .apply {
                    adHostsInetAddresses.forEach {
                        if (!isHostLocal(it)) {
                            add(it)
                        }
                    }
                }
        val numberOfHostsThatShouldBeBlockedAndAre = hostsThatShouldBeBlockedByAdBlock.size - addressesThatReachedHost.size
        println("$LOG_TAG D: numberOfHostsThatShouldBeBlockedAndAre: $numberOfHostsThatShouldBeBlockedAndAre")

        return numberOfHostsThatShouldBeBlockedAndAre > 0
    }

    /**
     * Any-local, link-local and loopback results are treated as not reaching the real host.
     */
    private fun isHostLocal(address: InetAddress) = address.isAnyLocalAddress || address.isLinkLocalAddress || address.isLoopbackAddress
}
