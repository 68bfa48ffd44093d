/*
 * Shows web content in a WebView, chosen by an intent type: a URL loaded directly, raw HTML loaded
 * inline, or a numeric content id whose HTML is fetched from Api and then shown as HTML. onCreate
 * reads and checks the extras, configures the WebView, then dispatches by type, and finally shows
 * or hides the ad container depending on an ad tag. The URL and id paths share a WebViewViewModel
 * whose UI state drives the progress bar and error container, and a tap on the error container
 * retries the load. File chooser requests from the page go through a photo picker, with the
 * pending callback held in a field until the picker returns.
 */
package com.torneren.android.app.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.content.HtmlContent
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.databinding.ActivityWebviewBinding
import com.torneren.android.app.utils.NetworkUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.utils.support.LinkWebViewClient
import com.torneren.android.utils.support.WebViewEvent
import com.torneren.android.utils.support.WebViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class HtvWebViewActivity : HTVActivity() {

    /**
     * Starts as the webLinkContent extra; on the id path it is replaced by the fetched HTML code
     * once the fetch succeeds.
     */
    private lateinit var content: String
    /**
     * Switched to HTML after a successful id fetch, so the back key then follows the HTML rule,
     * not the id one.
     */
    private lateinit var contentType: Type

    /**
     * Set in onShowFileChooser and answered then cleared in the pickMedia result, so at most one
     * page request is pending at a time.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    override val mobileAdhesionAdContainerId: Int = R.id.ad_frag_container

    /**
     * Built lazily from the same extra, or an empty string if it is missing; the HTML path never
     * touches it, so it is only created on the URL and id paths.
     */
    private val webViewViewModel: WebViewViewModel by viewModel {
        parametersOf(intent.getStringExtra("webLinkContent") ?: "")
    }

    lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
        initAppbar(intent.getStringExtra("appBarTitle") ?: "")

        // Default data type; the id path overwrites it with the fetched content's type name.
        dataType = "channel"
        content = intent.getStringExtra("webLinkContent") ?: ""
        // A missing extra or one that is not a Type falls back to UNKNOWN, which finishes the
        // activity below.
        contentType = intent.getSerializableExtra("arg_type") as? Type ?: Type.UNKNOWN

        // Checked before dispatch so every branch can assume non-blank content.
        if (content.isBlank()) {
            Timber.tag(LOG_TAG).e("Missing necessary intent data")
            finish()
            return
        }

        // setupWebview runs before each handler so the clients and settings are in place before
        // the first load.
        when (contentType) {
            Type.COID -> {
                setupWebview()
                handleCoidContent()
            }

            Type.URL -> {
                setupWebview()
                handleUrlContent()
            }

            Type.HTML -> {
                setupWebview()
                handleHtmlContent()
            }

            Type.UNKNOWN -> {
                Timber.tag(LOG_TAG).e("Missing content type")
                finish()
                // Returning here skips the ad setup for an activity that is already finishing.
                return
            }
        }

        // Runs after dispatch because initMeta reads contentType; on the id path the fetched meta
        // later replaces this one.
        val adTag = intent.getStringExtra("adTag")
        if (!adTag.isNullOrBlank()) {
            binding.adFragContainer.visibility = View.VISIBLE
            initMeta(adTag)
            setupMobileAdhesionAd()
        } else {
            binding.adFragContainer.visibility = View.GONE
        }
    }

    private fun initAppbar(title: String) {
        with(binding.appbar.root) {
            setSupportActionBar(this)
            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.logo_up_indicator)
            }
            setAppbarTitle(title)
            setShareIconVisibility(false)
        }
    }

    /**
     * Both collectors run in lifecycleScope; a non-loading state without an error leaves the error
     * container as it was.
     */
    private fun setupWebViewViewModel() {
        // Observe UI state
        lifecycleScope.launch {
            webViewViewModel.uiState.collect { state ->
                if (state.isLoading) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.errorContainer.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.GONE
                    if (state.hasError) {
                        binding.errorContainer.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Observe one-time events
        lifecycleScope.launch {
            webViewViewModel.events.collect { event ->
                when (event) {
                    is WebViewEvent.ClearHistory -> {
                        binding.webView.clearHistory()
                    }
                }
            }
        }
    }

    private fun handleUrlContent() {
        setupWebViewViewModel()

        // Set up the WebViewClient
        binding.webView.webViewClient = LinkWebViewClient(webViewViewModel) { url -> }
        // A retry tap does nothing while offline, so the error stays visible until a connection
        // exists.
        binding.errorContainer.setOnClickListener {
            if (NetworkUtils.isConnected(this@HtvWebViewActivity)) {
                binding.progressBar.visibility = View.VISIBLE
                binding.errorContainer.visibility = View.GONE
                binding.webView.loadUrl(content)
            }
        }

        // Offline at start shows the error container without trying a load.
        if (NetworkUtils.isConnected(this@HtvWebViewActivity)) {
            sendScreenViewAnalytics()
            binding.webView.loadUrl(content)
        } else {
            nothingToShow()
        }
    }

    private fun handleHtmlContent() {
        // The asset base URL lets relative links in the HTML resolve against the app's assets.
        binding.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null)
        sendScreenViewAnalytics()
    }

    private fun handleCoidContent() {
        // For example "42" gives coid 42, while "12a" or a value beyond Int range finishes the
        // activity.
        if (content.toIntOrNull() == null) {
            Timber.tag(LOG_TAG).e("Non integer coid received")
            finish()
            return
        }

        val coid = content.toInt()

        // Set up the webViewModel to manage state
        setupWebViewViewModel()
        // Set up the WebViewClient
        binding.webView.webViewClient = LinkWebViewClient(webViewViewModel) { url -> }

        binding.errorContainer.setOnClickListener {
            fetchHtmlContentAndDisplay(coid)
        }

        fetchHtmlContentAndDisplay(coid)
    }

    /**
     * Hides the error and shows progress, then on success turns this into an HTML display by
     * replacing content, type, meta and dataType before rendering.
     */
    private fun fetchHtmlContentAndDisplay(coid: Int) = launch(Dispatchers.Main) {
        binding.errorContainer.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

        Api.getInstance().getContent<HtmlContent>(coid).also {
            when (it) {
                is Failure -> nothingToShow()
                is Success -> {
                    content = (it.data as HtmlContent).code ?: ""
                    contentType = Type.HTML
                    meta = (it.data as HtmlContent).meta
                    dataType = (it.data as HtmlContent).type?.name
                    handleHtmlContent()
                    // Only called after meta is assigned, so the ad fragment, if one exists, can
                    // load with the fetched ad data.
                    mobileAdhesionFragment?.loadAdIfMetaIsReady()
                }
            }
        }
    }

    /**
     * For the URL type the screen name is the prefix followed by the full URL in content.
     */
    private fun initMeta(adTag: String) {
        meta = Meta(ad_tag = adTag).apply {
            if (contentType == Type.URL) {
                analytics_screenname = "/BrowserView/$content"
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebview() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            // Returning true claims the request; fileChooserParams are ignored and the picker
            // always offers both images and videos.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {

                // Double check that we don't have any existing callbacks
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = filePathCallback

                pickMedia.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                )

                return true
            }
        }

        binding.webView.settings.apply {
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setGeolocationEnabled(true)
            // File access is allowed, but pages loaded from file URLs may not read other file URLs
            // or other origins.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)

        // A failure to enable JavaScript is logged instead of crashing, and the page still loads
        // without it.
        try {
            binding.webView.settings.javaScriptEnabled = true
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "Error enabling JavaScript")
        }

        binding.webView.requestFocus(View.FOCUS_DOWN)
        // Regaining focus on down and up lets text fields in the page receive keyboard input;
        // returning false lets the WebView still handle the touch.
        binding.webView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP ->
                    if (!v.hasFocus()) v.requestFocus()
            }
            false
        }
    }

    private fun nothingToShow() {
        binding.errorContainer.visibility = View.VISIBLE
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        // Callback is invoked after the user selects a media item or closes the
        // photo picker.
        if (uri != null) {
            mFilePathCallback?.onReceiveValue(arrayOf<Uri>(uri))
        } else {
            // Closing the picker without a choice answers the page with null, so the page's
            // chooser request ends.
            mFilePathCallback?.onReceiveValue(null)
        }
        mFilePathCallback = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    enum class Type {
        URL, COID, HTML, UNKNOWN
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // With history on the URL type, back reloads the start URL instead of stepping back one
        // page; for example after A to B to C it returns to the start URL, while other types fall
        // through to super.
        return if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            when (contentType) {
                Type.URL -> {
                    binding.webView.loadUrl(content)
                    true
                }
                else -> {
                    super.onKeyDown(keyCode, event)
                }
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
