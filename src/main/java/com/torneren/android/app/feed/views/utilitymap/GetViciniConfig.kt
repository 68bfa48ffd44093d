package com.torneren.android.app.feed.views.utilitymap

import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.torneren.android.app.application.appconfig.AppConfigManager

/** The app config's content-map (Vicini) settings; null until the config is loaded or when it has none. */
class GetViciniConfig(private val appConfigManager: AppConfigManager) {
    fun execute(): ViciniConfig? = appConfigManager.appConfig?.vicini
}
