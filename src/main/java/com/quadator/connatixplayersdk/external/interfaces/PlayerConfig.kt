package com.quadator.connatixplayersdk.external.interfaces

import com.quadator.connatixplayersdk.external.models.AppSettings

/**
 * App settings can be both set and read, while the customer and player ids are read-only here.
 */
interface PlayerConfig {
    fun setAppSettings(appSettings: AppSettings)
    fun getAppSettings(): AppSettings
    fun getCustomerId(): String
    fun getPlayerId(): String
}
