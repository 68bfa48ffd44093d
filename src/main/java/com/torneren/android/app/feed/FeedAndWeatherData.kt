package com.torneren.android.app.feed

import com.elnefen.magnumapi.network.dewy.FullWeather
import com.elnefen.magnumapi.network.model.data.FeedData

/** A feed with the full weather of its zip, when the feed has units that show it. */
data class FeedAndWeatherData(
    val feedData: FeedData,
    val weatherData: FullWeather.BodyResponse? = null
)
