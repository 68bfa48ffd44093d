package com.torneren.android.app.videoplayer.openwrap

/** What an OpenWrap (PubMatic) video bid request needs, from the app config's prebid node. */
data class OpenWrapConfig(
    val publisherId: String,
    val profileId: Int,
    val adUnitId: String,
    /** Width, then height. */
    val adSize: Pair<Int, Int>,
    val appStoreUrl: String,
)
