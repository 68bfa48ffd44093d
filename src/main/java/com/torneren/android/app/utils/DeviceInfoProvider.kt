/*
 * Adds a human-readable device name to the system info contract.
 */
package com.torneren.android.app.utils

interface DeviceInfoProvider : DeviceSystemInfoProvider {
    fun getDeviceName(): String
}
