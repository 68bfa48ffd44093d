/*
 * Judges reachability by name lookup of the listed regular hosts. getAddress turns any lookup
 * failure into null, and canReachRegularHosts counts the hosts that resolved.
 */
package com.torneren.android.api_utils.connectivity

import com.elnefen.android.hub.LOG_TAG
import java.net.InetAddress

public class ConnectionChecker {
    public fun canReachRegularHosts(): Boolean {
        val inetAddressesThatShouldBeReachable =
            mutableListOf<InetAddress>().apply {
                hostsThatShouldBeReachableUnderAdBlock.forEach { host ->
                    getAddress(host)?.let {
                        add(it)
                    }
                }
            }
        val numberOfHostsThatShouldBeReachableAndAre = inetAddressesThatShouldBeReachable.size

        println("$LOG_TAG D: numberOfHostsThatShouldBeReachableAndAre: $numberOfHostsThatShouldBeReachableAndAre")
        // With the two listed hosts, one resolving gives 1 and true, while both failing gives 0
        // and false.
        return numberOfHostsThatShouldBeReachableAndAre > 0
    }

    /**
     * This is a blocking lookup. Any exception, such as an unknown host, yields null instead of
     * propagating to the caller.
     */
    public fun getAddress(hostUrl: String): InetAddress? =
        try {
            InetAddress.getByName(hostUrl)
        } catch (e: Exception) {
            null
        }
}
