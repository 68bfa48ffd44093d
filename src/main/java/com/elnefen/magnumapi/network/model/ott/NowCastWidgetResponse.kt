/*
 * Maps a nowcast widget's JSON to typed properties through Gson SerializedName keys, reading mode
 * as a NowcastMode and ad cue points as Long values.
 */
package com.elnefen.magnumapi.network.model.ott

import com.google.gson.annotations.SerializedName
import com.elnefen.magnumapi.network.model.data.ChapterInfo
import com.elnefen.magnumapi.network.model.type.NowcastMode

/**
 * Every property is nullable, so an absent JSON key leaves it null; unlike the other response
 * classes here, this class is not Serializable.
 */
data class NowCastWidgetResponse(
    @SerializedName("video_id") val videoId: String?,
    @SerializedName("mode") val mode: NowcastMode?,
    @SerializedName("title") val title: String?,
    @SerializedName("icon_image") val iconImage: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("chapters") val chapters: List<ChapterInfo>?,
    @SerializedName("caid") val caid: String?,
    @SerializedName("ad_cue_points") val adCuePoints: List<Long>?
)
