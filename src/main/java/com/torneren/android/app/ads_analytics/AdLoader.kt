/*
 * Loads a banner ad, optionally reusing an existing view.
 */
package com.torneren.android.app.ads_analytics

import android.view.View

/** Loads a banner ad into a new view, or into [recycledAdView] when it can be reused. */
interface AdLoader {
    fun loadNewAdRequest(recycledAdView: View?): View?
}
