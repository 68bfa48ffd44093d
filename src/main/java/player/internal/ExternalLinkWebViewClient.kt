package player.internal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView client that opens http and https links in an external app; other URLs stay in the WebView.
 */
class ExternalLinkWebViewClient() : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri: Uri? = request?.url
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val extras = Bundle()
        extras.putBoolean("new_window", true)
        intent.putExtras(extras)

        // Only http and https links leave the WebView. Returning false lets the WebView load other
        // schemes itself.
        if (uri != null && (uri.toString().startsWith("http://") || uri.toString().startsWith("https://"))) {
            // If the view or context is null, true is still returned, so the link is not loaded.
            view?.context?.startActivity(intent)
            return true
        }
        return false
    }
}
