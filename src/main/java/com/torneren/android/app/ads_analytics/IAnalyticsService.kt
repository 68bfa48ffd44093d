package com.torneren.android.app.ads_analytics

import com.elnefen.magnumapi.network.model.data.Meta

interface IAnalyticsService {

    /**
     * isFromBanner defaults to false for ordinary screen views.
     */
    fun sendScreenView(
        meta: Meta?, dataType: String?, coid: String?, isFromBanner: Boolean = false
    )

    var startTime: Long

    /**
     * Overload that takes an explicit screen name; coid may be omitted.
     */
    fun sendScreenView(
        meta: Meta, screenName: String, dataType: String, coid: String? = null
    )
}
