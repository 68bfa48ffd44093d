/*
 * WebViewClient that tells the owning AppMessageView each time the WebView reports that a page has
 * finished loading.
 */
package com.velsarix.android.appmessages;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class AppMessageWebViewClient extends WebViewClient {
    public final AppMessageView controller;

    public AppMessageWebViewClient(AppMessageView controller) {
        this.controller = controller;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Called after the superclass handling, so onLoaded runs only once the WebView reports the
        // page done. It fires on every onPageFinished callback, including later navigations.
        this.controller.onLoaded();
    }

    @Override
    public final void onPageStarted(WebView view, String str, Bitmap bitmap) {
        // Only defers to the superclass, so no start event reaches the controller.
        super.onPageStarted(view, str, bitmap);
    }
}
