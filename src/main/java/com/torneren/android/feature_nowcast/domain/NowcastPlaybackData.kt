package com.torneren.android.feature_nowcast.domain

import com.elnefen.magnumapi.network.model.data.NowcastData
import com.elnefen.magnumapi.network.model.type.NowcastMode

/**
 * Data transfer object bundling data together
 * needed to initialize nowcast playback.
 */
data class NowcastPlaybackData(
    val nowcastData : NowcastData,
    val nowcastMode : NowcastMode,
    val streamUrl : String,
    val title : String,
    val headline : String,
    val prerollTag: String,
    val prerollVodTag: String,
    val googleDaiID : String,
    val googleDaiAdTagParams : Map<String, String>,
    val networkCode: String?
)
