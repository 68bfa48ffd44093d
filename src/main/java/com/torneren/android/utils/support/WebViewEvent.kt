/*
 * One-off web view screen events, such as a request to clear navigation history.
 */
package com.torneren.android.utils.support

sealed class WebViewEvent {
    object ClearHistory : WebViewEvent()
}
