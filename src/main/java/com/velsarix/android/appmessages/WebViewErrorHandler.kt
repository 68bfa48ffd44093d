/*
 * Logs a web view error's stack trace, then loads the same URL again in the message's web view,
 * posting the load to the main thread.
 */
package com.velsarix.android.appmessages

import com.velsarix.android.PNHelpers
import com.velsarix.android.PushLogger

internal class WebViewErrorHandler(
    private val view: AppMessageView,
    private val url: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = onError(error)

    private fun onError(error: Throwable) {
        PushLogger.logger.error(error.stackTraceToString())

        // load the url again on the main thread
        PNHelpers.runOnMainThread { loadUrlInWebView(view, url) }
    }

    public companion object {
        private fun loadUrlInWebView(view: AppMessageView, url: String) =
            view.webView.loadUrl(url)
    }
}
