/*
 * Hosts one WebView, built on the application context, that renders HTML strings one at a time and
 * supplies its default user agent to the core session layer. It also watches the default shared
 * preferences for three privacy-string keys and asks the core session manager to refresh privacy
 * settings when they change. Process lifecycle events add and remove that preference listener. The
 * init block also adds it at once if the context is itself a started lifecycle owner. loadHtml and
 * onPageFinished share pageLoading and webRequestQueue: loadHtml starts a load only when idle and
 * otherwise queues, and each finished page starts the next queued string.
 */
package net.sydalor.sdk.manager

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.sydalor.core.CoreErrorReporting
import com.sydalor.core.CoreSessionDelegate
import com.sydalor.core.CoreSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NtvSessionManager(internal val context: Context): CoreSessionDelegate {
    companion object {

        /**
         * Start and resume register the preference listener, while stop and pause unregister it;
         * any exception is reported rather than rethrown, so a failure never escapes the observer.
         */
        private fun onLifecycleEvent(manager: NtvSessionManager, source: LifecycleOwner, event: Lifecycle.Event) {
            try {
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        manager.registerPrivacyListener()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        manager.unregisterPrivacyListener()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        manager.registerPrivacyListener()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        manager.unregisterPrivacyListener()
                    }
                    else -> {
                    }
                }
            } catch (exp: java.lang.Exception) {
                CoreErrorReporting.reportError("Lifecycle observer failed to setup privacy listeners. Exception:${exp}")
            }
        }

        /**
         * Only these three keys trigger a refresh, and a null or other key is ignored; the refresh
         * is launched on the Default dispatcher so the preference callback returns at once.
         */
        private fun onPrivacySettingChanged(sharedPreferences: SharedPreferences, key: String?) {
            when (key) {
                "IABUSPrivacy_String", "IABTCF_TCString", "IABGPP_HDR_GppString" -> {
                    CoroutineScope(Dispatchers.Default).launch {
                        CoreSessionManager.updatePrivacySettings()
                    }
                }
                else -> {}
            }
        }
    }

    val webView = WebView(context.applicationContext)

    /**
     * Because this is a set, identical HTML queued during the same load is kept once; mutableSetOf
     * keeps insertion order, so the oldest entry comes out first.
     */
    internal val webRequestQueue: MutableSet<String> by lazy {
        mutableSetOf<String>()
    }

    /**
     * Kept in a field so that unregister receives the same instance that register added.
     */
    private val privacySettingChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        net.sydalor.sdk.manager.NtvSessionManager.Companion.onPrivacySettingChanged(sharedPreferences, key)
    }

    private val userAgent: String

    /**
     * True from the start of a load until onPageFinished; it is not set by the caller.
     */
    private var pageLoading = false

    init {
        val lifecycleObserver = LifecycleEventObserver { source, event ->
            onLifecycleEvent(this@NtvSessionManager,source, event)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.settings.javaScriptEnabled = true
        userAgent = webView.settings.userAgentString
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoading = false
                // Dequeues one string per finished page; loadHtml sets pageLoading back to true,
                // so the queue drains one page at a time.
                if (webRequestQueue.isNotEmpty()) {
                    val nextUrl = webRequestQueue.iterator().next()
                    webRequestQueue.remove(nextUrl)
                    loadHtml(nextUrl)
                }
            }
        }
        // Registers immediately only when the context is itself a lifecycle owner that is at least
        // STARTED; otherwise registration waits for the process observer.
        val lifecycle = (context as? LifecycleOwner)?.lifecycle
        lifecycle?.currentState?.also { currentState ->
            if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
                registerPrivacyListener()
            }
        }
        // Adding an observer replays events up to the current process state, so ON_START and
        // ON_RESUME may arrive straight away.
        ProcessLifecycleOwner.get().lifecycle.also { lifecycle ->
            lifecycle.addObserver(lifecycleObserver)
        }
    }

    internal fun registerPrivacyListener() {
        try {
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext).apply {
                registerOnSharedPreferenceChangeListener(privacySettingChangeListener)
            }
        } catch (exp: Exception) {
            CoreErrorReporting.reportError("NtvSessionManager failed to registerForSharedPreference. Exception:${exp}")
        }
    }

    internal fun unregisterPrivacyListener() {
        try {
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext).apply {
                unregisterOnSharedPreferenceChangeListener(privacySettingChangeListener)
            }
        } catch (exp: Exception) {
            CoreErrorReporting.reportError("NtvSessionManager failed to unregisterForSharedPreference. Exception:${exp}")
        }
    }

    override fun getUserAgent(): String {
        return userAgent
    }

    // While a page is still loading, further html is queued and loaded once the current page finishes
    override fun loadHtml(html: String) {
        // takeIf yields null while a load runs, which sends control to the queue; otherwise run
        // returns Unit, which is non-null, so nothing is queued. Example: calling A and then B
        // before A finishes loads A and queues B, and B loads when A's onPageFinished fires.
        pageLoading.takeIf { it == false }?.run {
                pageLoading = true
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            } ?:
        webRequestQueue.add(html)
    }
}
