/*
 * Tracks whether a default network is available as a StateFlow that starts false. startMonitoring
 * registers networkCallback, whose onAvailable and onLost set the flow. It must run after
 * CoreUtil.context is set.
 */
package com.sydalor.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow

object ConnectivityStatus {
    /**
     * Starts false, so readers see disconnected until onAvailable runs.
     */
    val connectivityState = MutableStateFlow(false)

    fun startMonitoring() {
        try {
            // If CoreUtil.context is null the cast throws, and the catch leaves the state false.
            val connectivityManager = CoreUtil.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            if (connectivityManager.activeNetwork == null) {
                connectivityState.value = false
                Log.d("Connectivity status", "Disconnected")
            }
            Log.d("Connectivity status", "Started")
        } catch (e: Exception) {
            Log.d("Connectivity status", "Failed to start: ${e.message}")
            e.printStackTrace()
            connectivityState.value = false
        }
    }

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Log.d("Connectivity status", "Connected")
            connectivityState.value = true
        }

        override fun onLost(network: Network) {
            Log.d("Connectivity status", "Disconnected")
            connectivityState.value = false
        }
    }
}
