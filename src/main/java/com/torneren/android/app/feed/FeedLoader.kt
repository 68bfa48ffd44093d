/*
 * Fetches one feed and, only when needed, the full weather for its zip, returning both as one
 * result. Whether that result succeeds or fails depends on the feed call alone.
 */
package com.torneren.android.app.feed

import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.WeatherDataGetter
import com.elnefen.magnumapi.network.getOrNull
import com.elnefen.magnumapi.network.mapContents
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.DataUtils

/**
 * Loads one feed type from the content API; when the feed has a weather lead unit, the full
 * weather of the requested zip is loaded with it.
 */
class FeedLoader(
    private val feedType: String,
    private val weatherDataGetter: WeatherDataGetter
) {
    suspend fun loadFeed(params: Map<String, String>): ApiResult<FeedAndWeatherData> {
        val feedResult = Api.getInstance().getFeed(feedType, params)
        val zip = params["zip"]
        // Weather is needed only if the feed call succeeded and a weather lead unit appears
        // anywhere in the feed's flattened sections.
        val needsWeather = feedResult is Success &&
            DataUtils.flattenSections(feedResult.data.units).any { it is WeatherLeadUnit }
        // Without a zip param, or when the weather call yields nothing, weatherData stays null and
        // the feed is still returned.
        val weather = if (needsWeather && zip != null) weatherDataGetter.full(zip).getOrNull()?.data else null
        return feedResult.mapContents { FeedAndWeatherData(it, weather) }
    }
}
