/*
 * Sets the local autoplay flag first, then passes the same value to Braze, so both hold the
 * reader's latest choice.
 */
package com.torneren.android.feature_article_details.domain

import com.torneren.android.app.ads_analytics.BrazeAnalytics

/**
 * Stores the user's autoplay-videos choice and mirrors it to the Braze user.
 */
class SetAutoplayVideos(
    private val articleDetailSettings: ArticleDetailSettings,
    private val braze: BrazeAnalytics
) {
    fun execute(enabled: Boolean) {
        articleDetailSettings.isAutoplayVideoEnabled = enabled
        braze.setEnabledAutoplayVideos(enabled)
    }
}
