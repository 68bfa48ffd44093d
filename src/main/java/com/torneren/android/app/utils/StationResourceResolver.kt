/*
 * Each property returns an Android resource id, and implementations choose which drawable or
 * string resource backs it.
 */
package com.torneren.android.app.utils

/**
 * Resolving all resource that are station specific.
 */
interface StationResourceResolver {
    val appbarLogoDrawableResId : Int
    val launcherIconResId: Int
    val appbarUpIndicatorDrawableResId: Int
    val stationBrandNameResId: Int
    val stationWebsiteUrlResId: Int
    val appNameResId: Int
    val siteKeyResId: Int
    val apiStationResId: Int
    val tWCSiteCodeResId: Int

}
