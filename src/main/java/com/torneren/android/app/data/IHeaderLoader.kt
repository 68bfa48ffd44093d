/*
 * Declares a header loader's calls, initialize and triggerUpdate, and its nullable cachedData,
 * which callers must check.
 */
package com.torneren.android.app.data

import com.elnefen.magnumapi.network.model.data.HeaderAlertsData

/**
 * Polls the header (alerts bar, weather, nowcast) while the app is in front and keeps the latest.
 */
interface IHeaderLoader {
    val cachedData: HeaderAlertsData?
    fun initialize()
    fun triggerUpdate()
}
