/*
 * Shows one piece of article content in a RecyclerView row through a custom web view, either by
 * loading an iframe's URL directly or by rendering the HTML body. setupView picks the path and
 * records the last loaded value in loadedUrl, so rebinding the same content does not reload it. On
 * the HTML path it also rewrites fixed sizes in the markup and can set the view's height in
 * pixels. resume and pause pass lifecycle changes to the web view and report whether they changed
 * its state.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.ArticleDetailWebviewBinding
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent
import timber.log.Timber

class DetailWebViewHolder(
    private val binding: ArticleDetailWebviewBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * The binding is inflated with attachToRoot false, because RecyclerView attaches the
         * holder's root view itself.
         */
        fun create(parent: ViewGroup): DetailWebViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ArticleDetailWebviewBinding.inflate(inflater, parent, false)
            return DetailWebViewHolder(binding)
        }
    }

    /**
     * Holds the iframe URL on the iframe path or the rewritten HTML on the HTML path, so both
     * branches compare against the same field.
     */
    private var loadedUrl: String? = null

    init {
        // Runs once per holder, before any content is loaded, so every later load uses this
        // setting.
        configureToOpenExternalLinksOnBrowser()
    }


    private fun configureToOpenExternalLinksOnBrowser() {
        binding.webview.setShouldOverrideUrlLoading(true)
    }

    fun setupView(webContent: ArticleWebContent) {
        Timber.tag(LOG_TAG)
        Timber.d("Original html: ${webContent.html}")
        binding.topMargin.setVisible(webContent.showTopMargin)

        val iframeSrc = extractIframeSrc(webContent.html).also {
            Timber.tag(LOG_TAG)
            Timber.d("Iframe src: $it")
        }

        // An iframe is shown by URL when it has an http(s) src and its domain is not meant to
        // be rendered as HTML, and is reloaded only when it differs from what is already shown;
        // otherwise the HTML body is rendered.
        if (iframeSrc != null && !binding.webview.shouldIFrameDomainBeRenderedAsHtml(iframeSrc)) {
            // A rebind with the same src leaves the page as it is, which keeps scroll position and
            // playback.
            if (iframeSrc != loadedUrl) {
                Timber.tag(LOG_TAG)
                Timber.d("Loading Iframe content")
                loadedUrl = iframeSrc
                binding.webview.loadIframeUrl(iframeSrc)
            } else {
                Timber.tag(LOG_TAG)
                Timber.d("Iframe already loaded")
            }
        } else {
            val html = removeHardcodedHeights(webContent.html, webContent.height).also {
                Timber.tag(LOG_TAG)
                Timber.d("Modified html: $it")
            }
            // Compared with the full rewritten HTML, so a change in content or in height triggers
            // a fresh render.
            if (html != loadedUrl) {
                binding.webview.renderHtmlContent(html)
                loadedUrl = html
            } else {
                Timber.tag(LOG_TAG)
                Timber.d("Content already loaded")
            }

            // Convert the dp height to pixels using the screen density
            webContent.height?.let { height ->
                binding.webview.context.resources?.displayMetrics?.density?.let { density ->
                    (height * density).toInt()
                }
            }?.let {
                // The height is dp times density, so 300 dp at density 2.0 gives 600 px. A null
                // height or missing metrics skips resizing, and resizing happens even when the
                // content was not reloaded.
                Timber.tag(LOG_TAG)
                Timber.d("Setting height: ${it}px")

                // Update the WebView's layout parameters with the new height
                val params = binding.webview.layoutParams
                params.height = it

                // Ensure layout update
                binding.webview.requestLayout()
            }
        }
    }

    /**
     * With height 300, "height: 250px" and "height:80%" become "height:300px", "width: 640px"
     * becomes "width:100%", and height="250" becomes height="300". With a null height, the HTML is
     * returned unchanged.
     */
    private fun removeHardcodedHeights(html: String, height: Int?): String {
        Timber.tag(LOG_TAG)
        Timber.d("height param value: $height")
        return height?.let {
            val finalHeight = "${it}px"  // Add "px" to height parameter
            html.replace(Regex("""height:\s*\d+px"""), "height:$finalHeight")
                .replace(Regex("""height:\s*\d+%"""), "height:$finalHeight")
                .replace(Regex("""width:\s*\d+px"""), "width:100%") // Stretch width to fill the container
                .replace(Regex("""height="\d+""""), "height=\"${finalHeight.removeSuffix("px")}\"")
        } ?: html
    }

    /**
     * Returns true only when the view was paused and has now been resumed.
     */
    fun resume(): Boolean {
        return if (binding.webview.isPaused()) {
            binding.webview.onResume()
            true
        } else {
            false
        }
    }

    /**
     * Returns true only when the view was running and has now been paused, so repeated calls are
     * no-ops.
     */
    fun pause(): Boolean {
        return if (binding.webview.isPaused()) {
            false
        } else {
            binding.webview.onPause()
            true
        }
    }

    /**
     * Matches only the first iframe tag whose src is double-quoted and starts with http or https.
     * Group 1 is the URL, and a single-quoted or relative src gives null.
     */
    private fun extractIframeSrc(html: String): String? {
        val regex = """<iframe[^>]*src="(https?://[^"]+)"[^>]*>""".toRegex()
        val matchResult = regex.find(html)
        return matchResult?.groups?.get(1)?.value
    }
}
