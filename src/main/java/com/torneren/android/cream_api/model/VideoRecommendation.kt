package com.torneren.android.cream_api.model

import java.io.Serializable
import java.util.Date

/** A video recommended by CREAM: its content id, title, stream and publishing date. */
data class VideoRecommendation(
    val coid: Int? = null,
    val title: String? = null,
    val video_url: String? = null,
    val pub_date: Date? = null,
    val uuid: String? = null,
) : Serializable
