package com.torneren.android.app.ads_analytics

import android.content.Context

/** The advertising id, its limit-ad-tracking flag and the ad "site" of the current API mode. */
interface IAdService {
    fun isLimitAdTrackingEnabled(): Boolean
    fun getAdId(): String
    fun getArgSite(context: Context): String
}
