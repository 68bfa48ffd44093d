/*
 * Shares content through the system chooser as plain text. The item overload first reports the
 * share to Braze analytics with the item's meta and coid. It then hands the headline and URL to
 * the second overload. That overload builds an ACTION_SEND intent and starts a chooser from the
 * given context.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.content.Intent
import com.torneren.android.app.ads_analytics.BrazeAnalytics
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.domain.ShareableItem
import torneren.android.feature_common.R

class ShareContentImpl(
    private val analyticsService: IAnalyticsService,
    private val brazeAnalytics: BrazeAnalytics
) : ShareContent {
    override fun execute(context: Context, item: ShareableItem, shareAction: String) {
        brazeAnalytics.sharedAContent(item.meta,item.coid)
        // Only the headline and url of the item reach the intent.
        this.execute(context, item.headline, item.url)
    }

    override fun execute(context: Context, headline: String?, shareUrl: String?) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND

            // A null headline or URL is still stored as an extra, with a null value.
            putExtra(Intent.EXTRA_SUBJECT, headline)
            putExtra(Intent.EXTRA_TEXT, shareUrl)

            // The text/plain type limits the chooser to apps that accept plain text.
            type = "text/plain"
        }

        context.startActivity(
                Intent.createChooser(
                        shareIntent,
                        context.resources.getText(R.string.content_share_title)
                )
        )
    }
}
