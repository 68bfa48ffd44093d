/*
 * Mirrors the set of networks reported by ConnectivityManager into NetworkingSetup.isConnected. A
 * newly available network also schedules a subscriber notification, while a lost network only
 * updates the flag.
 */
package com.velsarix.android.networking

import android.net.ConnectivityManager
import android.net.Network
import com.velsarix.android.PushLogger

class NetworkAvailabilityCallback : ConnectivityManager.NetworkCallback() {
    /**
     * Holds every network currently reported as available, so the flag stays true until the last
     * of them is lost.
     */
    val activeNetworks = ArrayList<Network>()

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        activeNetworks.add(network)
        NetworkingSetup.isConnected = activeNetworks.any()
        PushLogger.logger.debug("[c] Connection marked available, isConnected: ${NetworkingSetup.isConnected}")
        NetworkingSetup.scheduleNotify()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        activeNetworks.remove(network)
        NetworkingSetup.isConnected = activeNetworks.any()
        PushLogger.logger.debug("[c] One network lost, isConnected: ${NetworkingSetup.isConnected}")
    }
}
