/*
 * Tracks a web view's loading and error state and decides how links are handled against a home
 * URL. Page callbacks update a StateFlow that the UI observes. On reaching the home URL or on a
 * main-frame error, a one-shot SharedFlow event tells the UI to clear its history. Links that are
 * not network URLs go to an external browser. Network links that lack the appembedded marker,
 * while homeUrl has it, are flagged for rewriting.
 */
package com.torneren.android.utils.support

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.addGETParam
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class WebViewViewModel(private val homeUrl: String = "") : ViewModel(), KoinComponent {
    companion object {
        private const val APP_EMBEDDED_PARAM: String = "appembedded"
    }

    private val navigator: INavigator by inject()

    /**
     * Backing property to avoid state updates from other classes
     */
    private val _uiState: MutableStateFlow<WebViewUiState> = MutableStateFlow(
        WebViewUiState(),
    )

    /**
     * The UI collects from this StateFlow to get its state updates
     */
    val uiState: StateFlow<WebViewUiState> = _uiState.asStateFlow()

    /**
     * A buffer of one lets tryEmit hand an event to a slow active collector without suspending.
     */
    private val _events: MutableSharedFlow<WebViewEvent> = MutableSharedFlow(extraBufferCapacity = 1)
    val events: SharedFlow<WebViewEvent> = _events.asSharedFlow()

    fun onPageStarted() {
        _uiState.value = _uiState.value.copy(
            isLoading = true,
            hasError = false
        )
    }

    fun onPageFinished(url: String) {
        // This is a case-insensitive prefix match, so with the default empty homeUrl every
        // finished page counts as home and emits ClearHistory.
        val isHomeUrl = url.lowercase(Locale.US)
            .startsWith(homeUrl.lowercase(Locale.US))
        _uiState.value = _uiState.value.copy(isLoading = false)

        if (isHomeUrl) {
            // With no replay, tryEmit drops this event when no collector is active at
            // that moment.
            _events.tryEmit(WebViewEvent.ClearHistory)
        }
    }

    fun onReceivedError(isMainFrame: Boolean) {
        if (isMainFrame) {
            _uiState.value = _uiState.value.copy(hasError = true, isLoading = false)
            _events.tryEmit(WebViewEvent.ClearHistory)
        }
    }

    fun shouldOverrideUrlLoading(context: Context, uri: Uri?): Boolean {
        // A null or empty uri returns false, so the WebView loads it itself.
        val link = uri?.toString()?.takeIf { it.isNotEmpty() } ?: return false
        if (!URLUtil.isNetworkUrl(link)) {
            navigator.launchBrowser(context, link)
            return true
        } else if (
            homeUrl.contains(APP_EMBEDDED_PARAM)
            && !link.contains(APP_EMBEDDED_PARAM)
        ) {
            // Returning true cancels the WebView's own load, and the rewritten URL built here goes
            // only into the log.
            val message = "overriding $link with ${link.addGETParam(APP_EMBEDDED_PARAM)}"
            Timber.tag(LOG_TAG)
            Timber.v(message)
            return true
        }
        return false
    }

    fun getModifiedUrl(originalUrl: String): String? {
        val link = originalUrl.takeIf { it.isNotEmpty() } ?: return null

        return if (!URLUtil.isNetworkUrl(link)) {
            null
        } else if (
            homeUrl.contains(APP_EMBEDDED_PARAM)
            && !link.contains(APP_EMBEDDED_PARAM)
        ) {
            link.addGETParam(APP_EMBEDDED_PARAM)
        } else {
            null
        }
    }
}
