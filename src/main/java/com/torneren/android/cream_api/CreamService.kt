package com.torneren.android.cream_api

import com.torneren.android.cream_api.model.VideoRecommendation
import retrofit2.http.GET
import retrofit2.http.Url

/** The CREAM recommendations API. */
interface CreamService {
    /** The videos CREAM recommends, from the full recommendations [url]. */
    @GET
    suspend fun getRecommendations(@Url url: String): List<VideoRecommendation?>?
}
