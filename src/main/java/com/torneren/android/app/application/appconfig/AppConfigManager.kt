package com.torneren.android.app.application.appconfig

import com.elnefen.magnumapi.network.model.config.AppConfig

/**
 * Holds the app config; null until initialize() has loaded one.
 */
interface AppConfigManager {
    val appConfig: AppConfig?
    fun initialize()
}
