// Stand-in for PubMatic's OpenWrap video bidding module (com.pubmatic.openwrap), which no registry serves: the shared settings.
package com.pubmatic.openwrap

import com.pubmatic.openwrap.models.POWApplicationInfo

class POWConfiguration private constructor() {
    private var appInfo: POWApplicationInfo? = null
    var ccpaString: String? = null
        private set

    fun setAppInfo(info: POWApplicationInfo) { appInfo = info }

    fun setCCPAString(ccpa: String) { ccpaString = ccpa }

    companion object {
        private val instance = POWConfiguration()

        @JvmStatic
        fun getInstance() = instance
    }
}
