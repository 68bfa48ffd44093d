package com.torneren.android.app.ads_analytics

/** The OpenWrap account of the app, from the app config's prebid block. */
data class OpenWrapInfo(
    val publisherId: String,
    val profileId: Int,
    val adUnitId: String
)
