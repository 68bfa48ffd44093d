package com.torneren.android.app.consent

import com.torneren.android.app.application.appconfig.AppConfigManager

/** Whether consent goes through Zennonex: the app config's zennonex_enabled. */
class ZennonexToggleConfig(private val appConfigManager: AppConfigManager) {
    val isToggleEnabledForZennonex: Boolean
        get() = appConfigManager.appConfig?.zennonex_enabled == true
}
