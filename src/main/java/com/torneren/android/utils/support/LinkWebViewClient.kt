/*
 * Forwards a web view's page-start, page-finish and error callbacks to WebViewViewModel, and asks
 * the view model whether each navigation should be intercepted. When it intercepts and supplies a
 * modified URL, onUrlOverride receives that URL; otherwise the web view loads the link itself.
 */
package com.torneren.android.utils.support

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

internal class LinkWebViewClient(
    private val viewModel: WebViewViewModel,
    private val onUrlOverride: (uri: String) -> Unit = {},
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        viewModel.onPageStarted()
    }

    override fun onPageFinished(view: WebView?, url: String) {
        viewModel.onPageFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // The request can be null, so isForMainFrame may be null and counts as false below.
        val isForMainFrame = request?.isForMainFrame
        val uri = request?.url
        Timber.tag(LOG_TAG).e("onReceivedError. isForMainFrame: $isForMainFrame. url: $uri")
        viewModel.onReceivedError(isForMainFrame == true)
        // Only main-frame failures reset the view, by clearing history and replacing the failed
        // page with inline HTML; subresource errors just reach the view model.
        if (isForMainFrame == true) {
            view?.clearHistory()
            view?.loadData(
                "", "text/html", "utf-8"
            )
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUri(view, request?.url)
    }

    private fun handleUri(view: WebView?, uri: Uri?): Boolean {
        // Without a view there is no context, so the web view handles the link itself.
        val context: Context = view?.context ?: return false
        var overridden = viewModel.shouldOverrideUrlLoading(context, uri)
        // A true decision is returned even if no modified URL comes back, in which case
        // onUrlOverride is not called.
        if (overridden) viewModel.getModifiedUrl(uri?.toString() ?: "")?.let {
            onUrlOverride(it)
            overridden = true
        }
        return overridden
    }
}
