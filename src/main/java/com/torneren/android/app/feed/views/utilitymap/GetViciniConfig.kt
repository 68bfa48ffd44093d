/*
 * Reads the map settings from AppConfigManager on every call, so a config loaded later is seen
 * without rebuilding this object.
 */
package com.torneren.android.app.feed.views.utilitymap

import com.elnefen.magnumapi.network.model.config.ViciniConfig
import com.torneren.android.app.application.appconfig.AppConfigManager

/** The content map's settings from the app config; null while there is no config or no map in it. */
class GetViciniConfig(private val appConfigManager: AppConfigManager) {
    fun execute(): ViciniConfig? = appConfigManager.appConfig?.vicini
}
