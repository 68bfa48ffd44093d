/*
 * Reacts to connectivity changes for a player view: each change posts a listener notification to
 * the main thread, and a rendered player is sent the current connection type. When the network
 * returns before rendering and a player config is cached, the cache is cleared and configuration
 * is started again with the advertising ID.
 */
package player.internal

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

internal class NetworkStateCallback(private val player: BasePlayerView) : ConnectivityManager.NetworkCallback() {
  override fun onAvailable(network: Network) {
    super.onAvailable(network)
    Handler(Looper.getMainLooper()).post { notifyConnectionAvailable(player) }
    if (player.playerRendered) {
      player.updateConnectionType(player.contextHolder.getConnectionType(), ApiErrorLogger.instance)
    }
    if (!player.playerRendered &&
      player.isNetworkConnected() &&
      player.cachedPlayerConfig != null
    ) {
      // Clearing the cache first stops a later onAvailable from reconfiguring a second time.
      player.cachedPlayerConfig = null
      player.configurePlayerWithAdvertisingId()
    }
  }

  override fun onLost(network: Network) {
    super.onLost(network)
    Handler(Looper.getMainLooper()).post { notifyConnectionLost(player) }
    if (player.playerRendered) {
      player.updateConnectionType(player.contextHolder.getConnectionType(), ApiErrorLogAction.instance)
    }
  }

  companion object {
    fun notifyConnectionAvailable(player: BasePlayerView) {
      // Both notifiers report isNetworkConnected() at the moment they run, not a fixed true or
      // false.
      player.weakListener?.get()?.onConnectionChange(player.isNetworkConnected())
    }

    fun notifyConnectionLost(player: BasePlayerView) {
      player.weakListener?.get()?.onConnectionChange(player.isNetworkConnected())
    }
  }
}
