/*
 * Keeps a process-wide connectivity flag and drains subscribers' pending commands when
 * connectivity is present. register seeds the flag from the legacy active-network query, then
 * registers NetworkAvailabilityCallback to keep it current. Both the seeding step and each newly
 * available network call scheduleNotify. scheduleNotify posts notifySubscribers to the main thread
 * 500 ms later, and notifySubscribers drops any call made within 5000 ms of the previous
 * notification.
 */
package com.velsarix.android.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.velsarix.android.PushLogger
import java.util.Date

internal object NetworkingSetup {
    @Volatile
    var isConnected = true
    @Volatile
    var configured = false
    val registry = SubscriberRegistry()

    fun register(context: Context) {
        configured = true
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Legacy
        @Suppress("DEPRECATION")
        isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
        PushLogger.logger.debug("[c] Connection status legacy, isConnected: $isConnected")
        scheduleNotify()

        @Suppress("DEPRECATION")
        val request = NetworkRequest.Builder().apply {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
        }.build()

        val callback = NetworkAvailabilityCallback()

        connectivityManager.registerNetworkCallback(request, callback)
    }

    fun scheduleNotify() {
        // Nothing is posted while offline, so a notification only happens once the flag is true.
        if (!isConnected) return
        Handler(Looper.getMainLooper())
            .postDelayed(::notifySubscribers, 500)
    }

    fun notifySubscribers() {
        // Example: last notification at 10000 and now 13000 gives 3000 < 5000, so the call is
        // skipped. The initial lastNotifiedAt of 0 lets the first call through.
        if (Date().time - registry.lastNotifiedAt < 5000) {
            PushLogger.logger.debug("[a] Debouncing - connection restored event sent less than 5000 millis")
            return
        }
        PushLogger.logger.debug("[a] Notifying subscribers in progress")
        registry.lastNotifiedAt = Date().time
        registry.subscribers.forEach { it.drainPending() }
        PushLogger.logger.debug("[a] Notifying subscribers finished")
    }
}
