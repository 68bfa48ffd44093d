package com.torneren.android.feature_article_details.domain

/** One viewing of an article: its coid and when it was shown and left (epoch millis). */
data class ArticleViewedInfo(
    val coid: Int,
    val startTs: Long,
    val endTs: Long
)
