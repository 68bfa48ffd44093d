/*
 * Maps each resolver property to a fixed drawable or string id from the app module's R class.
 * Every getter returns the same constant on each read and does no lookup or caching. To swap in
 * station-specific resources, provide another implementation of the interface.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.R

/**
 * Provides the default station specific resources.
 */
class StationResourceResolverImpl: StationResourceResolver {
    override val appbarLogoDrawableResId: Int
        get() = R.drawable.station_logo
    override val launcherIconResId: Int
        get() = R.drawable.ic_launcher
    override val appbarUpIndicatorDrawableResId: Int
        get() = R.drawable.logo_up_indicator
    override val stationBrandNameResId: Int
        get() = R.string.station_brand_name
    /**
     * The website URL id is backed by the applink desktop URL string.
     */
    override val stationWebsiteUrlResId: Int
        get() = R.string.applink_www_desktop_url
    override val appNameResId: Int
        get() = R.string.app_name
    override val siteKeyResId: Int
        get() = R.string.analytics_sitekey
    override val apiStationResId: Int
        get() = R.string.api_station
    override val tWCSiteCodeResId: Int
        get() = R.string.twc_sitecode
}
