package com.torneren.android.app.utils

/**
 * Contract exposing device model, manufacturer, API level and OS version.
 */
interface DeviceSystemInfoProvider {
    fun getModel(): String
    fun getManufacturer(): String
    fun getApiLevel(): Int
    fun getOsVersion(): String
}
