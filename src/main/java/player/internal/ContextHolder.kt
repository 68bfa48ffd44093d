/*
 * Classifies the active network by its transports through ConnectivityManager and returns a
 * ConnectionType for the player.
 */
package player.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quadator.connatixplayersdk.external.models.ConnectionType

/**
 * Reads the device's current connection for the player's app settings and connection updates.
 */
internal class ContextHolder(private val context: Context) {
    fun getConnectionType(): ConnectionType {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When the active network has no capabilities, such as when nothing is connected, the type
        // is UNKNOWN.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return ConnectionType.UNKNOWN
        // Checks run in order, so a network with both Ethernet and Wi-Fi transports reports
        // ETHERNET; cellular never gets a more exact type than CELLULAR_UNKNOWN.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR_UNKNOWN
            else -> ConnectionType.UNKNOWN
        }
    }

}
