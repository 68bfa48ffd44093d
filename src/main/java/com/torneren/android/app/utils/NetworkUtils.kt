package com.torneren.android.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Network Utility Methods
 */
object NetworkUtils {

    /**
     * Get The Active Connection Network Information
     *
     * @return  Active Network Information
     */
    @JvmStatic
    private val Context.activeNetwork: NetworkInfo?
        get() {
            // Any exception from the system service yields null, which callers treat as offline.
            return try {
                (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
            } catch (ex: Exception) {
                null
            }
        }

    /**
     * Method to check the network connectivity
     *
     * @return  True, If Network Is Available, Otherwise False
     */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        return try {
            // Counts a connecting network as connected; a null context or no active network gives
            // false.
            context?.activeNetwork?.isConnectedOrConnecting == true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Method to check if the network is connected on WIFI
     *
     * @return  True, If Network Is Connected On WIFI, Otherwise False
     */
    @JvmStatic
    fun isConnectedOnWifi(context: Context?) : Boolean {
        try {
            val activeNetwork = context?.activeNetwork
            val getIsConnectedOnWifi = activeNetwork?.isConnectedOrConnecting
            val getActiveNetworkByType = activeNetwork?.type

            // True only when the active network is both connected or connecting and of Wi-Fi type.
            return if (getIsConnectedOnWifi == true && (getActiveNetworkByType == ConnectivityManager.TYPE_WIFI))
                return true
            else
                false
        }
        catch (ex : Exception){
            return false
        }
    }
}
