// Stand-in for PubMatic's OpenWrap video bidding module (com.pubmatic.openwrap), which no registry serves: the app's store details.
package com.pubmatic.openwrap.models

import android.content.Context

class POWApplicationInfo(context: Context) {
    private var storeURL: String? = null

    fun setStoreURL(url: String) { storeURL = url }
}
