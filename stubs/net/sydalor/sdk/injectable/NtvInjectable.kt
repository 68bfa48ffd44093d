// Stand-in for the Nativo native-ads SDK (net.sydalor.sdk.injectable), which no registry serves: the app's ad templates.
package net.sydalor.sdk.injectable

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Date
import net.sydalor.sdk.video.VideoEventListener

enum class NtvInjectableType { NATIVE, VIDEO, LANDING_PAGE }

interface NtvInjectable {
    fun getLayout(context: Context): Int
    fun bindViews(view: View)
    fun getView(): View?
    fun getTitleLabel(): TextView?
    fun getAuthorImageView(): ImageView?
    fun getDateLabel(): TextView?
    fun getPreviewTextLabel(): TextView?
    fun formatDate(date: Date?): String?
}

interface NtvNativeAdInjectable : NtvInjectable {
    fun displaySponsoredIndicators(isSponsored: Boolean)
    fun getAuthorLabel(): TextView?
    fun getPreviewImageView(): ImageView?
    fun getIsiContentView(): FrameLayout?
    fun getAdChoicesImageView(): ImageView?
    fun getShouldPrependAuthorByline(): Boolean
}

interface NtvVideoAdInjectable : NtvInjectable {
    fun displaySponsoredIndicators(isSponsored: Boolean)
    fun getPlayButton(): ImageView?
    fun getRestartButton(): ImageView?
    fun getAuthorLabel(): TextView?
    fun getProgressBar(): ProgressBar?
    fun getVideoContainer(): FrameLayout?
    fun getVideoEventListener(): VideoEventListener?
    fun getIsiContentView(): FrameLayout?
    fun getAdChoicesImageView(): ImageView?
    fun getShouldPrependAuthorByline(): Boolean
}

interface NtvLandingPageInjectable : NtvInjectable {
    fun getPreviewImageView(): ImageView?
    fun getContentWebView(): WebView?
    fun getAuthorNameLabel(): TextView?
    fun setShareUrl(shareUrl: String?)
    fun contentWebViewShouldScroll(): Boolean
    fun contentWebViewOnReceivedError(description: String?)
    fun contentWebViewOnPageFinished()
}
