/*
 * Shows detail content in a WebView, either as an HTML string loaded against a base URL chosen by
 * which listed domain the markup mentions, or as a plain URL. Link loads that carry a user gesture
 * go to the injected INavigator to open in a browser, while loads without a gesture stay in the
 * view. The view keeps its own paused flag through onPause and onResume. On vertical drags it lets
 * the parent take over scrolling only once the page cannot scroll further down.
 */
package com.torneren.android.app.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.support.DataContext
import com.torneren.android.app.utils.INavigator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class DetailWebview : WebView, KoinComponent {

    /**
     * Resolved through Koin on first use, and init() uses it to build AndroidJSInterface, so Koin
     * must already provide INavigator when the view is constructed.
     */
    private val navigator by inject<INavigator>()
    /**
     * Read from DataContext once, on the first call to getScaleForWidth, and kept after that.
     */
    private val deviceWidth: Int by lazy { DataContext.screenWidth }

    /**
     * Every constructor calls init(), so the client, settings and script bridge are set up whether
     * the view is built in code or inflated from a layout.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ){
        init()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        //set client
        webViewClient = object :WebViewClient(){
            // Returning true stops the WebView from loading the request itself, because
            // handleUrlLoading has already sent it to the browser. A null request or URL falls
            // through to false, and the view loads it as usual.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.url?.toString()?.let {  url->
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected isForMainFrame: ${request.isForMainFrame}")
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected isRedirect: ${request.isRedirect}")
                    Timber.tag(this@DetailWebview.LOG_TAG)
                    Timber.d("request detected hasGesture: ${request.hasGesture()}")
                    // Only requests started by a user gesture leave the view, so redirects and
                    // script-driven navigation keep loading inside it.
                    return if (request.hasGesture()) {
                        Timber.tag(this@DetailWebview.LOG_TAG)
                        Timber.d("Url loading with gesture detected: $url")
                        handleUrlLoading(url, true)
                        true
                    } else {
                        Timber.tag(this@DetailWebview.LOG_TAG)
                        Timber.d("Url loading with no gesture detected: $url")
                        false
                    }
                }
                return false
            }
        }
        //set options
        settings.apply {
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
            setJavaScriptCanOpenWindowsAutomatically(true)
            setGeolocationEnabled(true)
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // If enabling JavaScript throws, the stack trace is printed and the settings above
            // stay applied.
            try {
                javaScriptEnabled = true
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
        // Scripts in pages loaded here can call this object under the global name
        // "AndroidJSInterface".
        addJavascriptInterface(AndroidJSInterface(context, navigator), "AndroidJSInterface")
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Returns the flag set by onPause and onResume below. It is false until onPause is first
     * called.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun isPaused(): Boolean {
        return paused
    }

    fun handleUrlLoading(url: String, openOutside: Boolean){
        // True opens the URL in an external browser. False opens it in the app's web view
        // activity.
        if (openOutside) navigator.launchBrowser(context, url) else navigator.startWebViewActivity(context, "", url)
    }

    // detect urls for iFrame
    fun shouldIFrameDomainBeRenderedAsHtml(url: String): Boolean {
        // True when the host part of url contains any of these domains.
        val iframeDomains =
            listOf(
                INSTAGRAM_DOMAIN,
                FACEBOOK_DOMAIN,
                TIKTOK_DOMAIN,
                PUZZMO_DOMAIN,
                TWITTER_DOMAIN,
                X_DOMAIN,
                YOUTUBE_DOMAIN,
            )
        return iframeDomains.any { urlContainsDomain(url, it) }
    }

    private fun urlContainsDomain(url: String, domainToCheck: String): Boolean {
        return url.substringAfter("://").substringBefore("/").contains(domainToCheck)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only drag moves are handled. While the page can still scroll down, the parent is blocked
        // from intercepting, and at the bottom it may take the gesture. All events still reach
        // super.
        if (event?.action == MotionEvent.ACTION_MOVE) {
            if (!canScrollVertically(1)) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(event)
    }

    private var paused = false
    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    fun renderHtmlContent(html: String) {
        // Empty or whitespace-only html clears the view instead of loading an empty document.
        if (html.isBlank()) {
            this.loadUrl("about:blank")
            return
        }

        val pageHead = html
        val baseUrl: String?
        if (pageHead.contains(INSTAGRAM_DOMAIN)){
            baseUrl = BASE_URL_INSTAGRAM
        }else if (pageHead.contains(FACEBOOK_DOMAIN)){
            baseUrl = BASE_URL_FACEBOOK
            setScale(pageHead)
        }else if (pageHead.contains(TIKTOK_DOMAIN)){
            baseUrl = BASE_URL_TIKTOK
        } else if (pageHead.contains(PUZZMO_DOMAIN)){
            baseUrl = BASE_URL_PUZZMO
        }else {
            baseUrl = null
        }

        // The history URL is null.
        this.loadDataWithBaseURL(
            baseUrl,
            html,
            "text/html",
            "UTF-8",
            null
        )
    }

    fun loadIframeUrl(iframeSrc: String) {
        this.loadUrl(iframeSrc)
    }

    private fun setScale(html:String){
        // Example: at a device width of 1080, html containing "/videos/" gets
        // setInitialScale(150), and any other html gets 190.
        val zoomScales = getScaleForWidth()
        Timber.tag(LOG_TAG)
        Timber.d("Setting scale: $zoomScales")
        when{//numbers are initial scale in percent; "/videos/" pages use the first one
            html.contains("/videos/")->{
                setInitialScale(zoomScales.first)
            }else-> {
                setInitialScale(zoomScales.second)

            }
        }
    }

    private fun getScaleForWidth(): Pair<Int, Int> {
        // The width must match exactly. Any width not listed, such as 1200, falls back to (100,
        // 100).
        return when (deviceWidth){
            1080->Pair(150, 190)
            1536->Pair(140, 270)
            720->Pair(150, 100)
            2200->Pair(10, 300)
            1440->Pair(220,255)
            760->Pair(100,100)
            768->Pair(140, 135)
            480->Pair(80,85)
            else->Pair(100, 100)
        }
    }


    companion object {
        const val INSTAGRAM_DOMAIN = "instagram.com"
        const val FACEBOOK_DOMAIN = "facebook.com"
        const val TIKTOK_DOMAIN = "tiktok.com"
        const val PUZZMO_DOMAIN = "puzzmo.com"
        const val TWITTER_DOMAIN = "twitter.com"
        const val X_DOMAIN = "x.com"
        const val YOUTUBE_DOMAIN = "youtube.com"
        const val BASE_URL_FACEBOOK = "https://www.facebook.com"
        const val BASE_URL_INSTAGRAM = "https://www.instagram.com"
        const val BASE_URL_TIKTOK = "https://www.tiktok.com"
        const val BASE_URL_PUZZMO = "https://www.puzzmo.com"
    }

    /**
     * Only writes the private flag declared below.
     */
    fun setShouldOverrideUrlLoading(shouldOverride: Boolean) {
        shouldOverrideUrlLoading = shouldOverride
    }

    private var shouldOverrideUrlLoading :Boolean = false
}
