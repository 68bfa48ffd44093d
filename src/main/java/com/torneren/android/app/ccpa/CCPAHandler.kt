package com.torneren.android.app.ccpa

import android.content.Context
import com.torneren.android.app.consent.ZennonexManager
import com.torneren.android.app.consent.ZennonexToggleConfig
import com.torneren.android.app.utils.INavigator

/**
 * Answers a tap on the "Do not sell" button: the consent preferences of Zennonex when it is on,
 * else the station's CCPA page in the web view.
 */
class CCPAHandler(
    private val zennonexToggleConfig: ZennonexToggleConfig,
    private val zennonexManager: ZennonexManager,
    private val navigator: INavigator
) {
    fun handleCCPARequest(context: Context, ccpaUrl: String) {
        if (zennonexToggleConfig.isToggleEnabledForZennonex) {
            zennonexManager.showPreferences()
        } else {
            navigator.startWebViewActivity(context, "", ccpaUrl)
        }
    }
}
