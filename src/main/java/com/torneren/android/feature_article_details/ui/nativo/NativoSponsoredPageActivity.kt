/*
 * Hosts a sponsored landing page as an activity that is also the NtvLandingPageInjectable passed
 * to NativoSDK.initLandingPage in onCreate. bindViews fills the lateinit view fields from
 * R.layout.nativo_sponsored_page, and each interface getter returns one of them, so bindViews must
 * run before any getter or Kotlin throws UninitializedPropertyAccessException. Date label, preview
 * text and formatted date are reported as null, and share, error and page-finished callbacks are
 * only logged.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.ui.views.ArticleDetailToolbar
import net.sydalor.sdk.NativoSDK
import net.sydalor.sdk.injectable.NtvLandingPageInjectable
import timber.log.Timber
import java.util.Date

class NativoSponsoredPageActivity: HTVActivity(), NtvLandingPageInjectable {
    private lateinit var containerView: View
    private lateinit var authorImageIV: ImageView
    private lateinit var nativoAuthorNameTv: TextView
    private lateinit var nativoTitleTv: TextView
    private lateinit var nativoPreviewIV: ImageView
    private lateinit var nativoWebview: WebView

    override val mobileAdhesionAdContainerId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the base activity is set up before this activity is handed
        // over as the landing-page injectable.
        NativoSDK.initLandingPage(this)
    }

    override fun getView(): View {
        return containerView
    }

    override fun getPreviewImageView(): ImageView {
        return nativoPreviewIV
    }

    override fun getContentWebView(): WebView {
        return nativoWebview
    }

    override fun getTitleLabel(): TextView {
        return nativoTitleTv
    }

    override fun getAuthorImageView(): ImageView {
        return authorImageIV
    }

    override fun getAuthorNameLabel(): TextView {
        return nativoAuthorNameTv
    }

    override fun getDateLabel(): TextView? {
        return null
    }

    override fun getPreviewTextLabel(): TextView? {
        return null
    }

    override fun setShareUrl(shareUrl: String?) {
        Timber.tag(LOG_TAG).d("setShareUrl: $shareUrl")
    }

    override fun contentWebViewShouldScroll(): Boolean {
        return false
    }

    override fun contentWebViewOnReceivedError(description: String?) {
        Timber.tag(LOG_TAG).d("contentWebViewOnReceivedError: $description")
    }

    override fun formatDate(date: Date?): String? {
        return null
    }

    override fun getLayout(context: Context) : Int {
        return R.layout.nativo_sponsored_page
    }

    /**
     * Every lookup ends in !!, so a layout missing any of these ids throws a NullPointerException
     * here rather than later in a getter.
     */
    override fun bindViews(view: View) {
        containerView = view
        authorImageIV = view.findViewById(R.id.sp_author_image)!!
        nativoTitleTv = view.findViewById(R.id.nativoTitleTv)!!
        nativoWebview = view.findViewById(R.id.nativoWebview)!!
        nativoAuthorNameTv = view.findViewById(R.id.nativoAuthorNameTv)!!
        nativoPreviewIV = view.findViewById(R.id.nativoPreviewIV)!!
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so the toolbar is set up again each time the
        // activity becomes visible.
        setupAppbar()
    }

    private fun setupAppbar() {
        // Looked up in the activity's own window rather than the view given to bindViews; !!
        // throws if R.id.appbar is absent.
        val articleDetailToolbar = findViewById<ArticleDetailToolbar>(R.id.appbar)!!
        articleDetailToolbar.toggleShareIconVisibility(false)
        articleDetailToolbar.setAppbarTitle(getString(torneren.android.feature_common.R.string.sponsored_content_disclaimer))
        articleDetailToolbar.setBackArrowClickListener { finish() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the activity, but the call still falls through to super, whose result is
        // what gets returned.
        if(item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun contentWebViewOnPageFinished() {
        Timber.tag(LOG_TAG).d("contentWebViewOnPageFinished")
    }
}
